/*
 * Turns notification dismiss actions into mark-as-old requests for CallLogNotificationService.
 * Missed-call deletions are forwarded only when the user id in the intent equals
 * MultiUserHelper.getUserState(), carrying either the whole call id list or a single call id.
 * Voicemail deletions are forwarded for any user and also carry the on-device flag. A null context
 * or intent is ignored.
 */
package com.samsung.android.dialer.notification.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import app.Logger2
import app.MultiUserHelper

/**
 * BroadcastReceiver to handle user actions on the missed call notification.
 */
class MissedCallDeleteActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger2.log("CLN-MissedCallDeleteActionReceiver", "onReceive $intent")

        if (context != null && intent != null) {
            // A missing user id defaults to the current user state, so such intents pass the user
            // check below.
            val userId = intent.getIntExtra("MISSED_CALL_USER_ID", MultiUserHelper.getUserState())
            // Missing extras forward their defaults: -1 for the count and 0 for the single call
            // id.
            val missedCallCount = intent.getIntExtra("MISSED_CALL_COUNT", -1)
            val callId = intent.getLongExtra("MISSED_CALL_CALLID", 0)
            val callIds = intent.getLongArrayExtra("MISSED_CALL_CALLID_LIST")

            if (intent.action == "com.samsung.android.dialer.ACTION_DELETE_MISSED_CALL_NOTIFICATION") {
                // Otherwise the broadcast is dropped without starting the service.
                if (userId == MultiUserHelper.getUserState()) {
                    // A non-empty list travels under MISSED_CALL_CALLID_LIST, which the service's
                    // onStart queues id by id; an empty or missing list falls back to the single
                    // id.
                    if (callIds != null && callIds.isNotEmpty()) {
                        val bundle = PersistableBundle().apply {
                            putString("notification_action", "ACTION_MARK_NEW_MISSED_CALLS_AS_OLD")
                            putInt("MISSED_CALL_COUNT", missedCallCount)
                            putInt("MISSED_CALL_USER_ID", userId)
                            putLongArray("MISSED_CALL_CALLID_LIST", callIds)
                        }

                        val serviceIntent = Intent(context, CallLogNotificationService::class.java).apply {
                            putExtra("NOTIFICATION_BUNDLE", Bundle().apply { putAll(bundle) })
                        }

                        Logger2.log("CLN-Starter", "start service")
                        context.startService(serviceIntent)
                    } else {
                        val bundle = PersistableBundle().apply {
                            putString("notification_action", "ACTION_MARK_NEW_MISSED_CALLS_AS_OLD")
                            putInt("MISSED_CALL_COUNT", missedCallCount)
                            putInt("MISSED_CALL_USER_ID", userId)
                            putLong("MISSED_CALL_CALLID", callId)
                        }

                        val serviceIntent =
                            Intent(context, CallLogNotificationService::class.java).apply {
                                putExtra("NOTIFICATION_BUNDLE", Bundle().apply { putAll(bundle) })
                            }

                        Logger2.log("CLN-Starter", "start service")
                        context.startService(serviceIntent)
                    }
                }
            } else if (intent.action == "com.samsung.android.dialer.ACTION_DELETE_VVM_NOTIFICATION") {
                // An absent flag is read as false, and the voicemail bundle reuses the missed-call
                // keys for count, user and call id.
                val isOnDeviceVm = intent.getBooleanExtra("IS_ON_DEVICE_VM", false)
                val bundle = PersistableBundle().apply {
                    putString("notification_action", "ACTION_MARK_NEW_VOICE_MAILS_AS_OLD")
                    putInt("MISSED_CALL_COUNT", missedCallCount)
                    putInt("MISSED_CALL_USER_ID", userId)
                    putLong("MISSED_CALL_CALLID", callId)
                    putBoolean("IS_ON_DEVICE_VM", isOnDeviceVm)
                }

                val serviceIntent = Intent(context, CallLogNotificationService::class.java).apply {
                    putExtra("NOTIFICATION_BUNDLE", Bundle().apply { putAll(bundle) })
                }

                Logger2.log("CLN-Starter", "start service")
                // Because the action is ACTION_MARK_NEW_VOICE_MAILS_AS_OLD, the service's onStart
                // adds this call id to the delete queue.
                context.startService(serviceIntent)
            }
        }
    }

}
