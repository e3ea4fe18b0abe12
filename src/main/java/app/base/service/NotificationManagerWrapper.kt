package app.base.service

import android.app.NotificationManager
import android.content.Context
import android.service.notification.StatusBarNotification
import app.notification.NotificationManagerHolder
import com.samsung.android.sem.semFlags

/**
 * The notification model: reads the app's active notifications through the platform
 * NotificationManager. Call log notifications are posted with one id per kind (3 for missed
 * calls, 101 for voicemail) and a tag "userId:callId".
 */
class NotificationManagerWrapper(context: Context) : ServiceContract {

    @JvmField
    val holder = NotificationManagerHolder(
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    )

    /** The active notifications posted with this notification id. */
    fun getActiveNotifications(id: Int): ArrayList<StatusBarNotification> {
        return holder.manager.activeNotifications.filterTo(ArrayList()) { it.id == id }
    }

    /** The tags of the active notifications posted with this notification id. */
    fun getNotificationKeys(id: Int): ArrayList<String> {
        return getActiveNotifications(id).mapNotNullTo(ArrayList()) { it.tag }
    }

    /** The id part of the notification's "userId:id" tag. */
    fun getNotificationId(statusBarNotification: StatusBarNotification): Int =
        idOf(statusBarNotification)

    /** True for a notification the vendor has set aside (semFlags exactly 128). */
    fun isExcluded(statusBarNotification: StatusBarNotification): Boolean =
        isSnoozed(statusBarNotification)

    override fun dispose() {
    }

    companion object {
        @JvmStatic
        fun isSnoozed(statusBarNotification: StatusBarNotification): Boolean {
            return statusBarNotification.notification.semFlags == 128
        }

        /**
         * Only the text after the first colon is read, so "0:42" gives 42. A tag without a colon
         * or a non-numeric id throws.
         */
        @JvmStatic
        fun idOf(statusBarNotification: StatusBarNotification): Int {
            return statusBarNotification.tag.split(":")[1].toInt()
        }
    }
}
