/*
 * Turns the on-device voicemail broadcast into a request for CallLogNotificationService by packing
 * the action into a bundle under NOTIFICATION_BUNDLE and starting the service. The
 * notification-permission state is only logged and does not gate the start, and any other action
 * is ignored.
 */
package com.samsung.android.dialer.notification.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import androidx.core.app.NotificationManagerCompat
import app.Logger2

/**
 * BroadcastReceiver that starts the call log notification service for on-device voicemail notifications.
 */
class CallLogNotificationCustomReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        val isNotificationEnabledByUser = NotificationManagerCompat.from(context).areNotificationsEnabled()

        Logger2.log("CLN-CustomReceiver", "intent : $intent")
        Logger2.log("CLN-CustomReceiver", "isNotificationEnabledByUser $isNotificationEnabledByUser")

        if ("com.samsung.android.intent.action.ON_DEVICE_VOICEMAIL_NOTIFICATION" == action) {
            // This is the same action as the NEW_VOICEMAIL path of CallLogNotificationReceiver,
            // which sets IS_ON_DEVICE_VM to false instead.
            val bundle = PersistableBundle().apply {
                putString("notification_action", "ACTION_RECEIVE_NEW_VOICE_MAILS")
                putBoolean("IS_ON_DEVICE_VM", true)
            }

            val serviceIntent = Intent(context, CallLogNotificationService::class.java).apply {
                // The persistable values are copied into a plain Bundle because the service reads
                // the extra with getBundleExtra.
                putExtra("NOTIFICATION_BUNDLE", Bundle().apply { putAll(bundle) })
            }

            Logger2.log("CLN-Starter", "start service")
            context.startService(serviceIntent)
        }
    }
}
