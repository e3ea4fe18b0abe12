package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * Reads the notification channels the app has created.
 */
object NotifyChannels {

    @JvmStatic
    fun channels(manager: NotificationManager): List<NotificationChannel> = manager.notificationChannels
}
