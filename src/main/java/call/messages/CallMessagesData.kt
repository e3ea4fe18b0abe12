/*
 * Immutable value pairing a number and type with contact details and success.
 */
package call.messages

data class CallMessagesData(
    val success: Boolean,
    val number: String,
    val type: Int,
    val name: String?,
    val contactId: Long,
    val photoId: Long
)
