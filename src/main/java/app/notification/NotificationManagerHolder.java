/*
 * Immutable wrapper around a NotificationManager that the caller supplies at construction.
 */
package app.notification;

import android.app.NotificationManager;

public final class NotificationManagerHolder {
    public final NotificationManager manager;

    public NotificationManagerHolder(NotificationManager notificationManager) {
        this.manager = notificationManager;
    }
}
