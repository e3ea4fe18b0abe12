package app.tabpresenter

import android.app.NotificationManager
import android.content.Context
import app.Logger2
import app.fenmevan.MissedCallData
import app.missedcall.MissedCallServiceImpl
import app.missedcall.presenter.MissedCallPresenter
import java.util.Locale

/**
 * A step of MissedCallPresenter's missed-call chain, between building the notification items and
 * flattening them. Kind 1 cancels the missed-call notifications still showing for calls that are no
 * longer in the new list (read or deleted elsewhere) and passes the list on unchanged. It is the
 * presenter's form of the notifier's MissedCallCheckFunction kind 1.
 */
class CheckStartCallback(
    val presenter: MissedCallPresenter,
    val userId: Int,
    val isOtherUser: Boolean,
    val kind: Int
) : (Any?) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any {
        when (kind) {
            1 -> {
                val list = input as List<MissedCallData>
                // Posted notifications are tagged "userId:callId" (MissedCallHelper.postMissedCallNotification);
                // a notification whose tag matches an item of the list is kept.
                val keptTags = list.map { String.format(Locale.US, "%d:%d", userId, it.callId) }
                val service = presenter.view as? MissedCallServiceImpl ?: return list
                val manager = service.context
                    ?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return list
                // The two-phone user's calls are posted on their own channel.
                val channel = if (isOtherUser) "missedCallForTwoPhone" else "missedCall"
                // getActiveMissedCalls holds only the per-call notifications (id 3), never the summary.
                val staleTags = service.getActiveMissedCalls()
                    .filter { it.notification.channelId == channel }
                    .mapNotNull { it.tag }
                    .filter { !keptTags.contains(it) }
                if (staleTags.isNotEmpty()) {
                    Logger2.debug("CLN-MissedCallPresenter", "cancel stale: $staleTags")
                }
                for (tag in staleTags) {
                    service.notificationHelper.cancelNotification(manager, tag)
                }
                return list
            }
            else -> throw IllegalArgumentException("CheckStartCallback kind $kind")
        }
    }
}
