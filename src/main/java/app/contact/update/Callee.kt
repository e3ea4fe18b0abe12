/*
 * Holds the number and contact details for one outgoing call, passed to every CallModelUiManager
 * call method. of() builds one from the four contact fields, leaving reformatNumber true and
 * context null.
 */
package app.contact.update

import android.content.Context

data class Callee(
    var phoneNumber: String,
    val contactId: Long?,
    var contactName: String?,
    val photoUri: String?,
    val reformatNumber: Boolean = true,
    val context: Context? = null
) {
    companion object {
        @JvmStatic
        fun of(
            phoneNumber: String,
            contactId: Long?,
            contactName: String?,
            photoUri: String?,
        ): Callee =
            Callee(
                phoneNumber = phoneNumber,
                contactId = contactId,
                contactName = contactName,
                photoUri = photoUri,
            )
    }
}
