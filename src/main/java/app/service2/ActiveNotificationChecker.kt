/*
 * Reports whether a notification with id 3 is currently active, read through the holder's manager;
 * dispose releases nothing.
 */
package app.service2

import android.service.notification.StatusBarNotification
import app.datasource.notification.NotificationDataSource as NotificationHolder
import core.lifecycle.Disposable

class ActiveNotificationChecker(val manager: NotificationHolder) : Disposable {
    fun isNotificationShowing(): Boolean {
        val activeNotifications: Array<StatusBarNotification> = manager.manager.activeNotifications
        // Only the id is compared, so tag is ignored; an empty array gives false.
        return activeNotifications.toMutableList().any { notification -> notification.id == 3 }
    }

    override fun dispose() {
    }
}
