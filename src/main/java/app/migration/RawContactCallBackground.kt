package app.migration

/**
 * One raw contact's stored call background (the sec_call_background JSON) that the call
 * background migration moves to the media store: the raw contact, its contact, and the JSON text.
 */
class RawContactCallBackground(
    val rawContactId: Long,
    val contactId: Long,
    val callBackground: String
)
