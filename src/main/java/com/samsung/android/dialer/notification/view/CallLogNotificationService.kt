/*
 * Runs notification actions from the call log receivers on the IntentService worker thread,
 * passing each NOTIFICATION_BUNDLE to CallLogNotificationServiceImpl. For mark-as-old actions,
 * onStart first pushes the call ids onto the shared AbstractMissedCallNotifier delete queue on the
 * calling thread, before the intent is queued for onHandleIntent. onDestroy disposes both
 * notifiers' subscriptions after the service stops.
 */
package com.samsung.android.dialer.notification.view

import android.app.IntentService
import android.content.Intent
import android.os.BadParcelableException
import app.Logger2
import logging.LogFormatter
import missedcall.notification.AbstractMissedCallNotifier
import app.notification2.CallLogNotificationServiceImpl

class CallLogNotificationService : IntentService("CallLogNotificationService") {

    @JvmField
    val serviceImpl = CallLogNotificationServiceImpl(this)

    init {
        // With redelivery on, an intent whose onHandleIntent did not finish before the process
        // died is delivered again on restart.
        setIntentRedelivery(true)
    }

    override fun onCreate() {
        super.onCreate()
        Logger2.log("CLN-Service", "onCreate")
    }

    override fun onDestroy() {
        Logger2.log("CLN-Service", "onDestroy")

        Logger2.log("CLN-ServiceImpl", "end")
        // Both notifiers have their load and mark-read subscriptions disposed before
        // super.onDestroy.
        val missedCallNotifier = serviceImpl.callLogController
        missedCallNotifier.loadDisposables.dispose()
        missedCallNotifier.markReadDisposables.dispose()
        val voicemailNotifier = serviceImpl.voicemailController
        voicemailNotifier.loadDisposables.dispose()
        voicemailNotifier.markReadDisposables.dispose()
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        Logger2.log("CLN-Service", "onHandleIntent")
        if (intent == null) {
            Logger2.log("CLN-Service", "intent null")
            return
        }
        try {
            // A bundle carrying an unparcelable value is logged and dropped instead of crashing
            // the worker.
            intent.getBundleExtra("NOTIFICATION_BUNDLE")?.let { serviceImpl.handleAction(it) }
        } catch (e: BadParcelableException) {
            LogFormatter.logPrefixed("Bad Parcelable Exception: ", e.message, "CLN-Service")
        }

        Logger2.log("CLN-Service", "onHandleIntent end")
    }

    override fun onStart(intent: Intent?, startId: Int) {
        Logger2.log("CLN-Service", "onStart : $intent, $startId")
        val bundle = intent?.getBundleExtra("NOTIFICATION_BUNDLE")
        if (bundle != null) {
            val action = bundle.getString("notification_action")
            if ("ACTION_MARK_NEW_MISSED_CALLS_AS_OLD".equals(action)
                || "ACTION_MARK_NEW_VOICE_MAILS_AS_OLD".equals(action)
            ) {
                // Queue the call ids whose notifications are to be removed
                val callIds = bundle.getLongArray("MISSED_CALL_CALLID_LIST")
                if (callIds != null && callIds.isNotEmpty()) {
                    for (callId in callIds) {
                        // The queue is shared through a static field, so every add holds its lock.
                        synchronized(AbstractMissedCallNotifier.deleteQueue) {
                            AbstractMissedCallNotifier.deleteQueue.items.add(callId)
                        }
                    }
                } else {
                    // With no id list, a single id is queued; an absent MISSED_CALL_CALLID adds 0.
                    val callId = bundle.getLong("MISSED_CALL_CALLID", 0)
                    synchronized(AbstractMissedCallNotifier.deleteQueue) {
                        AbstractMissedCallNotifier.deleteQueue.items.add(callId)
                    }
                }
            }
        }
        // super.onStart is called last so the ids are already in deleteQueue before the worker
        // thread can handle this intent.
        super.onStart(intent, startId)
    }
}
