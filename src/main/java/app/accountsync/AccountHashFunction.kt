/*
 * Turns a string into the decimal text of its hashCode, for use as a joinToString transform.
 */
package app.accountsync

internal class AccountHashFunction : Function1<String, CharSequence> {
    override fun invoke(str: String): CharSequence {
        val hash = str.hashCode()
        return hash.toString()
    }

    companion object {
        val INSTANCE = AccountHashFunction()
    }
}
