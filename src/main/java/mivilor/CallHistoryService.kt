package mivilor

/**
 * What the Stella (game contacts) data source is held as by its users: the event log of the
 * contacts app's Stella screens.
 */
interface CallHistoryService {
    fun logEvent(eventName: String, eventData: Map<String, Any>?)
}
