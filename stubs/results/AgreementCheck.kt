// Stands in for the vendor analytics SDK's user agreement: whether the user agreed to send logs.
package results

fun interface AgreementCheck {
    fun isAgreed(): Boolean
}
