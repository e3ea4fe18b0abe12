/*
 * Links a raw contact and its contact to a call-background string.
 */
package contact2

data class RawContactWithCallBackground(val rawContactId: Long, val contactId: Long, val callBackground: String)
