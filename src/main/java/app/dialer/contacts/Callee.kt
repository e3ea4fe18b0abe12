/*
 * Carries one call target as a data class: its number, optional contact details, a reformat flag
 * and a Context. Its toString passes the phone number and contact name through
 * SensitiveDataFormatter.maskValue before printing them.
 */
package app.dialer.contacts

import android.content.Context
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter

data class Callee(
    val phoneNumber: String,
    val contactId: Long?,
    var contactName: String?,
    val photoUri: String?,
    val reformatNumber: Boolean,
    val context: Context?
) {

    /**
     * contactId, photoUri, reformatNumber and context are printed as they are; only the two values
     * above go through maskValue.
     */
    override fun toString(): String {
        val maskedPhoneNumber = SensitiveDataFormatter.maskValue(phoneNumber)
        val maskedContactName = SensitiveDataFormatter.maskValue(contactName)
        return "Callee(" +
                "phoneNumber=" + maskedPhoneNumber + ", " +
                "contactId=" + contactId + ", " +
                "contactName=" + maskedContactName + ", " +
                "photoUri=" + photoUri + ", " +
                "reformatNumber=" + reformatNumber + ", " +
                "context=" + context + ")"
    }
}
