/*
 * Shared base for call-log notification helpers. Subclasses supply the notification id, group
 * name, log tag, builder, channel and display logic, and this class handles cancelling and badge
 * resets. One NotificationManager per user id is cached in notificationManagers and reused by
 * every cancel path. onNotificationPosted cancels every active notification that matchesGroup
 * accepts for a user and then resets the badge to zero, while onNotificationToggled cancels a
 * single tag; clearMissedCall picks between them by how many notifications are active. Tags come
 * from createTag as "user:callId", so whatever showNotification posts must use the same format for
 * the cancel paths to reach it.
 */
package app.notification2

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.service.notification.StatusBarNotification
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.Logger2
import app.MultiUserHelper
import app.PhoneNumbers
import app.calls.plus.NotificationData
import app.notify.NotificationListener
import com.samsung.android.dialer.R
import com.samsung.android.dialer.notification.view.CallLogNotificationService
import app.text.DebugLog
import java.util.Locale
import com.samsung.android.sem.semFlags
import com.samsung.android.sem.semMissedCount

abstract class AbstractCallLogNotificationHelper(val service: CallLogNotificationService) :
    NotificationListener {

    /**
     * Keyed by user id, filled lazily by notificationManagerFor and never cleared here.
     */
    val notificationManagers = HashMap<Int, NotificationManager>()

    override fun onNotificationPosted(i: Int, context: CallLogNotificationService, skipBadge: Boolean) {
        val logTag = getLogTag()
        Logger2.info(logTag, "cancelAllNotificationManager")
        val notifyManager = notificationManagerFor(i, context)
        // The group is chosen by whether i differs from the current user state, so another user's
        // notifications are matched against that other group name.
        val groupName = getGroupName(i != MultiUserHelper.getUserState())
        val statusBarNotifications = notifyManager.activeNotifications
        val notificationListToCancel = statusBarNotifications.filter {
            matchesGroup(it, groupName)
        }

        for (statusBarNotification in notificationListToCancel) {
            Logger2.info(getLogTag(), "cancel notification tag: ${statusBarNotification.tag} group: $groupName")
            // Each match is cancelled by its own tag together with this helper's fixed id, since a
            // posted notification is identified by both.
            notifyManager.cancel(statusBarNotification.tag, getNotificationId())
        }
        // The zero badge broadcast goes out only when i is the current user, because
        // sendBadgeUpdate returns early when its flag is true.
        sendBadgeUpdate(0, context, i != MultiUserHelper.getUserState())
    }

    override fun onNotificationToggled(tag: String, skipBadge: Boolean) {
        Logger2.info(getLogTag(), "cancel tag: $tag")
        // Always targets the current user's manager through the service field, whatever user the
        // tag encodes.
        notificationManagerFor(MultiUserHelper.getUserState(), service).cancel(tag, getNotificationId())
    }

    /**
     * The context is used only on the first call for a given i; later calls return the cached
     * manager whatever context is passed.
     */
    open fun notificationManagerFor(i: Int, context: CallLogNotificationService): NotificationManager {
        var manager = notificationManagers[i]
        if (manager == null) {
            manager = getNotificationManager(context)
            notificationManagers[i] = manager
        }
        return manager
    }

    abstract fun getGroupName(otherUser: Boolean): String

    fun clearMissedCall(context: CallLogNotificationService, callId: Long, userId: Int, skipBadge: Boolean) {
        val activeNotificationCount = notificationManagerFor(userId, context).activeNotifications.size
        DebugLog.logInt("statusbar notification count : ", activeNotificationCount, getLogTag())
        // With one or no active notifications, the whole group is cleared and the badge reset;
        // otherwise only this call's tag is cancelled, e.g. user 0 and call 42 cancel tag "0:42".
        if (activeNotificationCount <= 1) {
            onNotificationPosted(userId, context, skipBadge)
            return
        }
        onNotificationToggled(createTag(userId, callId), skipBadge)
    }

    /**
     * Matches only notifications with this helper's id whose groupKey or notification group passes
     * the case-sensitive equals check against groupKey. A notification whose semFlags equals 128 never matches.
     */
    fun matchesGroup(statusBarNotification: StatusBarNotification, groupKey: String): Boolean {
        if (statusBarNotification.id == getNotificationId()) {
            if (!statusBarNotification.groupKey.equals(groupKey, false)) {
                if (!statusBarNotification.notification.group.equals(groupKey, false)) {
                    return false
                }
            }
            if (statusBarNotification.notification.semFlags != 128) {
                return true
            }
        }
        return false
    }

    abstract fun getNotificationId(): Int

    abstract fun getLogTag(): String

    abstract fun createBuilder(context: CallLogNotificationService, needBadge: Boolean): NotificationCompat.Builder

    abstract fun getChannelId(): String?

    abstract fun showNotification(context: CallLogNotificationService, notification: Notification, tag: String)

    fun createTag(i: Int, l: Long): String {
        // Locale.US keeps the digits ASCII whatever the device locale, so tags always match; e.g.
        // (-1, 7) gives "-1:7".
        return String.format(Locale.US, "%d:%d", i, l)
    }

    abstract fun createContentIntent(context: CallLogNotificationService, clientData: NotificationData): PendingIntent?

    abstract fun handleBroadcastIntent(intent: Intent)

    fun applySemMissedCount(notification: Notification, count: Int) {
        DebugLog.logInt("applySemOptions count: ", count, getLogTag())
        // CallLogNotificationServiceImpl reads this value back from the posted notification when
        // it handles ACTION_UPDATE_MISSED_CALLS.
        notification.semMissedCount = count
    }

    fun sendBadgeUpdate(count: Int, context: CallLogNotificationService, needBadge: Boolean) {
        if (needBadge) {
            return
        }
        Logger2.info(getLogTag(), "resetBadgeValue $count")
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        intent.putExtra("badge_count_package_name", "com.samsung.android.dialer")
        intent.putExtra("badge_count_class_name", "com.samsung.android.dialer.DialtactsActivity")
        intent.putExtra("badge_count", count)
        // A SecurityException from the broadcast is logged and swallowed, so a failed badge update
        // never aborts the caller.
        try {
            context.sendBroadcast(intent)
        } catch (se: SecurityException) {
            Logger2.error(getLogTag(), se.toString())
        }
    }

    companion object {
        @JvmStatic
        fun wrapInNotificationLayout(context: Context, content: RemoteViews, title: String): RemoteViews {
            val childLayout = RemoteViews(context.packageName, R.layout.notification_content_default)
            childLayout.addView(R.id.notification_child_container, content)
            childLayout.setTextViewText(R.id.title, title)
            return childLayout
        }

        @JvmStatic
        fun getNotificationManager(context: CallLogNotificationService): NotificationManager {
            return context.getSystemService("notification") as NotificationManager
        }

        // Keeps only dialable characters of the number and separates them with spaces.
        @JvmStatic
        fun filterDialChars(numberToDisplay: String): String? {
            var numberToDisplay = numberToDisplay
            // Input that PhoneNumbers.isDialable rejects comes back unchanged. Accepted input such
            // as "+1 (55) 5" is reduced to "+1555" and then spaced to "+ 1 5 5 5".
            if (PhoneNumbers.isDialable(numberToDisplay)) {
                val sb = StringBuilder()
                val count = numberToDisplay.length
                for (index in 0 until count) {
                    val charAt = numberToDisplay[index]
                    if (Character.isDigit(charAt) || charAt == '+' || charAt == '*' || charAt == '#') {
                        sb.append(charAt)
                    }
                }
                numberToDisplay = sb.toString().asSequence().joinToString(" ")
            }
            return numberToDisplay
        }
    }
}
