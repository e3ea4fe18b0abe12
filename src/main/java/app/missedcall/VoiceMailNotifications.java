/*
 * Dismisses the voicemail notification. It is identified by a fixed tag and id pair, and both must
 * match for NotificationManager.cancel to remove it; if no such notification is showing, nothing
 * changes.
 */
package app.missedcall;

import app.Logger2;

import android.app.NotificationManager;
import android.content.Context;

public final class VoiceMailNotifications {
    private static final String TAG = "CLN-VoiceMailHelper";
    private static final int VOICE_MAIL_NOTIFICATION_ID = 101;
    private static final String VOICE_MAIL_NOTIFICATION_TAG = "VoiceMailNotification";

    public static void cancelVoiceMailNotification(Context context) {
        Logger2.info(TAG, "cancelVoiceMailNotification");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(VOICE_MAIL_NOTIFICATION_TAG, VOICE_MAIL_NOTIFICATION_ID);
    }
}
