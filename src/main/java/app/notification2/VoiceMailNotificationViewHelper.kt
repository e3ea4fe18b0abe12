/*
 * Posts voicemail notifications and builds their delete broadcast in the same way as the
 * missed-call helper, with a few differences. This helper uses one "voicemail" channel and group
 * whatever the two-phone flag says, and it posts under id 101. It only creates channels when fewer
 * than two exist and never creates or deletes a two-phone channel.
 */
package app.notification2

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.Logger2
import app.calls.plus.NotificationData
import com.samsung.android.dialer.notification.view.CallLogNotificationService

class VoiceMailNotificationViewHelper(service: CallLogNotificationService) :
    AbstractCallLogNotificationHelper(service) {
    override fun createContentIntent(
        service: CallLogNotificationService,
        notificationViewData: NotificationData
    ): PendingIntent {
        Logger2.info(LOG_TAG, "createClearMissedCallsPendingIntent " + notificationViewData.timeoutMillis)
        val intent = Intent()
        intent.setComponent(
            ComponentName.createRelative(
                service,
                "com.samsung.android.dialer.notification.view.MissedCallDeleteActionReceiver"
            )
        )
        // The receiver component is the same one that missed calls use. The VVM action and the
        // extra IS_ON_DEVICE_VM, taken from hasBadge, set this broadcast apart from the
        // missed-call one.
        intent.setAction("com.samsung.android.dialer.ACTION_DELETE_VVM_NOTIFICATION")
        intent.putExtra(
            "MISSED_CALL_NUMBER",
            notificationViewData.sortKey
        )
        intent.putExtra(
            "MISSED_CALL_USER_ID",
            notificationViewData.priority
        )
        intent.putExtra(
            "MISSED_CALL_CALLID",
            notificationViewData.timeoutMillis
        )
        intent.putExtra("MISSED_CALL_COUNT", notificationViewData.progressMax)
        intent.putExtra("IS_ON_DEVICE_VM", notificationViewData.hasBadge)
        // As with missed calls, the request code is the call id truncated to Int; a repeated code
        // reuses its PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras.
        return PendingIntent.getBroadcast(
            service,
            notificationViewData.timeoutMillis.toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    public override fun createBuilder(
        service: CallLogNotificationService,
        forTwoPhone: Boolean
    ): NotificationCompat.Builder =
        NotificationCompat.Builder(service, "voicemail")

    override fun getChannelId(): String = "voicemail"

    override fun getGroupName(forTwoPhone: Boolean): String = "voicemail_group"

    override fun getNotificationId(): Int = 101

    override fun getLogTag(): String = LOG_TAG

    override fun showNotification(
        service: CallLogNotificationService,
        notification: Notification,
        type: String
    ) {
        val analyticsLogger = NotificationManagerCompat.from(service)
        // Only a short channel list is handled here; no two-phone channel is created or deleted.
        if (analyticsLogger.notificationChannels.size < 2) {
            CallLogNotificationChannels.initChannels(service)
        }

        if (ContextCompat.checkSelfPermission(
                service,
                Manifest.permission.POST_NOTIFICATIONS
            ) != 0
        ) {
            Logger2.info(LOG_TAG, "notify : no permission")
            return
        }
        try {
            // Id 101 differs from the missed-call id 3, so posts of the same tag replace only
            // notifications of their own kind.
            analyticsLogger.notify(type, 101, notification)
        } catch (e: SecurityException) {
            Logger2.info(LOG_TAG, e.toString())
        }
        Logger2.info(LOG_TAG, "notify : $type")
    }

    override fun handleBroadcastIntent(intent: Intent) {
        // Marks broadcast intents as type 1, while missed calls use 0.
        intent.putExtra("NOTIFICATION_TYPE", 1)
    }

    companion object {
        private const val LOG_TAG = "CLN-VoiceMailNotificationViewHelper"
    }
}
