/*
 * Callbacks for a posted notification, given its id, service and enabled flag, and for a key's
 * enabled state being toggled.
 */
package app.notify;

import com.samsung.android.dialer.notification.view.CallLogNotificationService;

public interface NotificationListener {
    void onNotificationPosted(int id, CallLogNotificationService service, boolean enabled);

    void onNotificationToggled(String key, boolean enabled);
}
