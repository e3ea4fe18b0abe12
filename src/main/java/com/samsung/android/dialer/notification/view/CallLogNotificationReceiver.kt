/*
 * Translates missed-call, new-voicemail and boot-completed broadcasts into requests for
 * CallLogNotificationService. For missed calls it resolves a user id, then packs the count, number
 * and user id into a bundle and starts the service. Voicemail and boot both request a voicemail
 * refresh with IS_ON_DEVICE_VM set to false. The service receives each bundle under
 * NOTIFICATION_BUNDLE and, as an IntentService, handles them one at a time. Other actions are
 * logged and ignored.
 */
package com.samsung.android.dialer.notification.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.os.UserHandle
import android.telecom.TelecomManager
import androidx.core.app.NotificationManagerCompat
import app.Logger2
import app.UserManagerHelper

/**
 * BroadcastReceiver to handle all the intents that we should handle for
 * both missed call notifications and voicemail notifications
 */
class CallLogNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        val isNotificationEnabledByUser = NotificationManagerCompat.from(context).areNotificationsEnabled()

        Logger2.log("CLN-Receiver", "intent : $intent")
        Logger2.log("CLN-Receiver", "isNotificationEnabledByUser $isNotificationEnabledByUser")

        if (TelecomManager.ACTION_SHOW_MISSED_CALLS_NOTIFICATION.equals(action)) {
            // -1 marks a broadcast without a count, and it is forwarded unchanged.
            val missedCallCount = intent.getIntExtra(TelecomManager.EXTRA_NOTIFICATION_COUNT, -1)
            val number = intent.getStringExtra(TelecomManager.EXTRA_NOTIFICATION_PHONE_NUMBER)
            var userId: Int

            // A user handle extra, when present, decides the user outright; otherwise the
            // two-phone flag in the incoming call extras picks the source.
            val handle = intent.getParcelableExtra("userhandle", UserHandle::class.java)

            Logger2.log("CLN-Receiver", "missedCallCount : $missedCallCount")
            Logger2.log("CLN-Receiver", "handle : $handle")

            if (handle != null) {
                userId = handle.identifier
            } else {
                val telecomBundle = intent.getBundleExtra(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS)
                val twoPhone = telecomBundle?.getBoolean("com.samsung.telephony.extra.IS_TWO_PHONE_MODE")

                Logger2.log("CLN-Receiver", "telecomBundle $telecomBundle / twoPhone $twoPhone")

                // A missing bundle or flag gives null, which falls to the calling process's own
                // user id from UserHandle.myUserId.
                userId = if (twoPhone == true) {
                    UserManagerHelper.getCurrentUserId()
                } else if (twoPhone == false) {
                    UserManagerHelper.getHeadlessUserCount()
                } else if (twoPhone == null) {
                    UserHandle.myUserId()
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }

            Logger2.log("CLN-Receiver", "userId $userId")

            val bundle = PersistableBundle().apply {
                putString("notification_action", "ACTION_RECEIVE_NEW_MISSED_CALLS")
                putInt("MISSED_CALL_COUNT", missedCallCount)
                putString("MISSED_CALL_NUMBER", number)
                putInt("MISSED_CALL_USER_ID", userId)
            }

            val serviceIntent = Intent(context, CallLogNotificationService::class.java).apply {
                putExtra("NOTIFICATION_BUNDLE", Bundle().apply { putAll(bundle) })
            }

            Logger2.log("CLN-Starter", "start service")
            // startService is called straight from the receiver, so the request is queued for the
            // service's worker thread and onReceive returns at once.
            context.startService(serviceIntent)
        } else if ("android.intent.action.NEW_VOICEMAIL".equals(action)
                   || Intent.ACTION_BOOT_COMPLETED.equals(action)
        ) {
            // Boot completion sends exactly the same voicemail request as NEW_VOICEMAIL.
            val bundle = PersistableBundle().apply {
                putString("notification_action", "ACTION_RECEIVE_NEW_VOICE_MAILS")
                putBoolean("IS_ON_DEVICE_VM", false)
            }

            val serviceIntent = Intent(context, CallLogNotificationService::class.java).apply {
                putExtra("NOTIFICATION_BUNDLE", Bundle().apply { putAll(bundle) })
            }

            Logger2.log("CLN-Starter", "start service")
            context.startService(serviceIntent)
        }
    }

}
