/*
 * Optional video-call intent actions and group-call support; the recipient maximum defaults to -1.
 */
package contacts.source

data class AccountBundle(
    val intentActionVideoCall: String? = null,
    val intentActionVideoGroupCall: String? = null,
    val isCapabilitySupportGroupCall: Boolean = false,
    val groupVideoMaxRecipient: Int = -1
)
