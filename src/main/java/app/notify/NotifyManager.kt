package app.notify

import android.app.Notification
import android.app.NotificationManager
import android.content.Context

/**
 * Posts the missed call notifications through the platform's NotificationManager. Every missed
 * call notification has id 3 and is told apart by its tag ("userId:callId").
 */
class NotifyManager(context: Context) {

    val manager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun postNotification(tag: String, notification: Notification) {
        manager.notify(tag, NOTIFICATION_ID, notification)
    }

    companion object {
        const val NOTIFICATION_ID = 3
    }
}
