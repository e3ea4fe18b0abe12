package analytics

import app.common.StatisticLogger

/**
 * The SA logger of one screen: events are sent under the screen id it holds. The contact detail
 * screen swaps the id between 501 (contact) and 508 (own profile) as it loads, and records in
 * isProfile whether the loaded contact is the profile.
 */
class ScreenLogger(@JvmField var screenId: String) {
    @JvmField
    var isProfile = false

    fun logEvent(eventId: String) {
        StatisticLogger.sendLog(screenId, eventId)
    }
}
