package app.contact.update

import android.content.Context

/**
 * With the default null context, the satellite dialog is never shown for this callee.
 */
data class Callee(
    var phoneNumber: String,
    val contactId: Long?,
    var contactName: String?,
    val photoUri: String?,
    val reformatNumber: Boolean = true,
    val context: Context? = null
) {
    // The number the video call button dials: ImsUiManager sets it from the click data before the
    // call branches read phoneNumber.
    var dialNumber: String by ::phoneNumber

    companion object {
        /**
         * Builds a callee with reformatNumber true and no context.
         */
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
