/*
 * Pairs a raw contact and its contact with a call background string.
 */
package rawcontact.background

data class RawContactWithCallBackground(
    val rawContactId: Long,
    val contactId: Long,
    val callBackground: String)
