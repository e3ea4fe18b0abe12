/*
 * Builds, posts and clears the missed-call notification, including a two-phone mode in which the
 * same tag is handled for two user ids at once. createBuilder and getGroupName pick the channel
 * and group by two-phone mode, createContentIntent attaches a delete broadcast, and
 * showNotification reconciles the two-phone channel before posting under tag type and id 3.
 * notificationManagerFor caches one NotificationManager per user id in the shared
 * notificationManagers map, so the cancel paths in onNotificationToggled and onNotificationPosted
 * reuse whichever manager was first resolved for each user.
 */
package app.notification2

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.UserHandle
import androidx.core.content.ContextCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.MultiUserHelper
import app.UserManagerHelper
import app.calls.plus.NotificationData
import com.samsung.android.dialer.notification.view.CallLogNotificationService
import app.text.DebugLog

class MissedCallNotificationViewHelper(service: CallLogNotificationService) :
    AbstractCallLogNotificationHelper(service) {
    override fun onNotificationToggled(tag: String, isTwoPhoneRegistered: Boolean) {
        DebugLog.logFlag(
            "isTwoPhoneRegistered ",
            LOG_TAG,
            isTwoPhoneRegistered
        )
        // In two-phone mode, each of the two listed user ids gets its own cancel under id 3, which
        // matches getNotificationId; otherwise the base class handles the toggle.
        if (isTwoPhoneRegistered) {
            // Cancel the notification for both two-phone users.
            for (userId in arrayListOf(
                UserManagerHelper.getHeadlessUserCount(),
                UserManagerHelper.getCurrentUserId()
            )) {
                Logger2.info(
                    LOG_TAG,
                    "cancel tag: $tag, userId:$userId"
                )
                val notificationManager = notificationManagerFor(userId, service)
                notificationManager.cancel(tag, 3)
            }
        } else {
            super.onNotificationToggled(tag, isTwoPhoneRegistered)
        }
    }

    override fun onNotificationPosted(
        callingUserId: Int,
        service: CallLogNotificationService,
        isTwoPhoneRegistered: Boolean
    ) {
        if (isTwoPhoneRegistered) {
            Logger2.info(LOG_TAG, "cancelAllNotificationManager twophone registered")
            for (userId in arrayListOf(
                UserManagerHelper.getHeadlessUserCount(),
                UserManagerHelper.getCurrentUserId()
            )) {
                Logger2.info(LOG_TAG, "for user $userId")
                // Users other than the current one use the two-phone group.
                val isSecondary = userId != MultiUserHelper.getUserState()
                val groupName = getGroupName(isSecondary)
                val manager = notificationManagerFor(userId, service)
                val activeNotifications = manager.activeNotifications
                // Only notifications that matchesGroup assigns to this user's group are cancelled;
                // the app's other notifications for that user stay posted.
                val toCancel = activeNotifications.filter { matchesGroup(it, groupName) }
                for (sbn in toCancel) {
                    Logger2.info(
                        LOG_TAG,
                        "cancel notification user: $userId tag: ${sbn.tag} group: $groupName"
                    )
                    // The cancel uses each posted notification's own tag with id 3, so every
                    // matching entry is removed, not only the one that triggered the call.
                    manager.cancel(sbn.tag, 3)
                }
            }

            // Here isSecondary depends on the calling user, not on the loop's users, and the badge
            // is reset to 0 once, after both users are cleared.
            val isSecondary = callingUserId != MultiUserHelper.getUserState()
            sendBadgeUpdate(0, service, isSecondary)
        } else {
            super.onNotificationPosted(callingUserId, service, false)
        }
    }

    override fun createContentIntent(
        service: CallLogNotificationService,
        notificationViewData: NotificationData
    ): PendingIntent {
        Logger2.info(LOG_TAG, "createClearMissedCallsPendingIntent " + notificationViewData.timeoutMillis)
        // The explicit component sends the broadcast only to this package's receiver; the extras
        // map NotificationData fields to missed-call keys: sortKey as number, priority as user id,
        // timeoutMillis as call id, progressMax as count.
        val intent = Intent()
        intent.setComponent(
            ComponentName.createRelative(
                service,
                "com.samsung.android.dialer.notification.view.MissedCallDeleteActionReceiver"
            )
        )
        intent.setAction("com.samsung.android.dialer.ACTION_DELETE_MISSED_CALL_NOTIFICATION")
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
        // The request code is the call id's low 32 bits (4294967297 becomes 1); a repeated code
        // reuses the existing PendingIntent, with FLAG_UPDATE_CURRENT replacing its extras, and
        // FLAG_IMMUTABLE stops the holder from filling in the intent.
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
    ): NotificationCompat.Builder = if (forTwoPhone) {
        NotificationCompat.Builder(service, "missedCallForTwoPhone")
    } else {
        NotificationCompat.Builder(service, "missedCall")
    }

    override fun getChannelId(): String = "missed_call"
    override fun getGroupName(forTwoPhone: Boolean): String = if (forTwoPhone) {
        "two_phone_missed_call_group"
    } else {
        "default_missed_call_group"
    }

    override fun notificationManagerFor(
        userId: Int,
        service: CallLogNotificationService
    ): NotificationManager = notificationManagers.getOrPut(userId) {
        // Any user id other than the one from getUserState needs a package context created as that
        // user, so posts and cancels act on that user's notifications.
        val manager = if (userId != MultiUserHelper.getUserState()) {
            try {
                val context = service.createPackageContextAsUser(
                    service.packageName, 0,
                    UserHandle.of(userId)
                )
                context.getSystemService(NotificationManager::class.java)
            } catch (e: Exception) {
                Logger2.warn(LOG_TAG, "Failed to create context for user $userId: ${e.message}")
                // When the context cannot be created, the service's own manager is used, so later
                // calls for that user act on the current user's notifications.
                AbstractCallLogNotificationHelper.getNotificationManager(service)
            }
        } else {
            AbstractCallLogNotificationHelper.getNotificationManager(service)
        }
        // The !! throws NullPointerException if getSystemService gave null, so the block never
        // stores a null manager.
        manager!!
    }

    override fun getNotificationId(): Int = 3
    override fun getLogTag(): String = LOG_TAG
    override fun showNotification(
        service: CallLogNotificationService,
        notification: Notification,
        type: String
    ) {
        val analyticsLogger = NotificationManagerCompat.from(service)
        // With fewer than two channels registered, initChannels runs; otherwise only the channel
        // whose id starts with missedCallForTwoPhone is compared with the CSC feature flag.
        if (analyticsLogger.notificationChannels.size < 2) {
            CallLogNotificationChannels.initChannels(service)
        } else {
            val channel = analyticsLogger.notificationChannels.find {
                it.id.startsWith("missedCallForTwoPhone")
            }
            val channelId = channel?.id ?: ""
            // needMakeChannel is true when the two-phone channel already exists; channelId is
            // empty only when it is absent, and the delete branch runs only when it is present.
            val needMakeChannel = channel != null
            val isTwoPhoneMode = CscFeatureUtil.isFeatureUEnabled()

            // Create or delete the two-phone channel to match the current mode.
            if (!needMakeChannel && isTwoPhoneMode) {
                Logger2.warn(LOG_TAG, "create two phone channel")
                CallLogNotificationChannels.initChannels(service)
            } else if (needMakeChannel && !isTwoPhoneMode) {
                Logger2.warn(LOG_TAG, "delete two phone channel ")
                (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .deleteNotificationChannel(channelId)
            }
        }

        // The channel steps above run even without permission; any result other than
        // PERMISSION_GRANTED (0) returns here before posting.
        if (ContextCompat.checkSelfPermission(
                service,
                Manifest.permission.POST_NOTIFICATIONS
            ) != 0
        ) {
            Logger2.info(LOG_TAG, "notify : no permission")
            return
        }

        // Posting under tag type with id 3 makes a later post of the same type replace this one; a
        // SecurityException is logged, and the final log line still runs.
        try {
            analyticsLogger.notify(type, 3, notification)
        } catch (e: SecurityException) {
            Logger2.info(LOG_TAG, e.toString())
        }
        Logger2.info(LOG_TAG, "notify : $type")
    }

    /**
     * Marks broadcast intents as type 0; the voicemail helper marks its intents as 1.
     */
    override fun handleBroadcastIntent(intent: Intent) {
        intent.putExtra("NOTIFICATION_TYPE", 0)
    }

    companion object {
        private const val LOG_TAG = "CLN-MissedCallNotificationViewHelper"
    }
}
