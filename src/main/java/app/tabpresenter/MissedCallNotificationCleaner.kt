/*
 * Cancels stale missed-call notifications and returns the list unchanged. Active notifications in
 * the channel picked by twoPhone are cancelled unless the store excludes them, they carry that
 * channel's fixed id, or their tag matches a call in the list.
 */
package app.tabpresenter

import android.app.NotificationManager
import app.callentry.CallEntry
import app.missedcall.MissedCallHelper
import app.missedcallnotification.MissedCallNotificationStore
import java.util.Locale

class MissedCallNotificationCleaner(
    val helper: MissedCallHelper,
    val slot: Int,
    val twoPhone: Boolean
) : Function1<List<CallEntry>, List<CallEntry>> {
    override fun invoke(list: List<CallEntry>): List<CallEntry> {
        // Tags of notifications that still belong to the given calls
        val tags = list.map { String.format(Locale.US, "%d:%d", slot, it.callId) }

        val store = helper.notificationSource as MissedCallNotificationStore
        // Example: slot 1 with call ids 4 and 9 gives tags "1:4" and "1:9", so a notification in
        // the matching channel tagged "1:7" is cancelled.
        val staleNotifications = store.getActiveNotifications().filter { notification ->
            !MissedCallNotificationStore.isExcluded(notification) && (if (twoPhone)
                "missedCallForTwoPhone" == notification.notification.channelId &&
                    2131363176 != MissedCallNotificationStore.idOf(notification) &&
                    !tags.contains(notification.tag)
            else
                "missedCall" == notification.notification.channelId &&
                    2131363175 != MissedCallNotificationStore.idOf(notification) &&
                    !tags.contains(notification.tag))
        }

        // Notifications without a tag drop out here and are never cancelled.
        val staleTags = staleNotifications.mapNotNull { it.tag }

        for (tag in staleTags) {
            // The manager is read again for each tag; when it is null, that tag is skipped.
            val manager = store.notificationManager.value as NotificationManager?
            if (manager != null) {
                store.canceller().cancel(manager, tag)
            }
        }
        return list
    }
}
