/*
 * Accepts five request actions, current and legacy alike, and redirects the received intent to
 * CallLogBNRQuabeBexService by setting its component. The service therefore receives the original
 * action and extras unchanged.
 */
package com.samsung.android.dialer.backup

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import app.Logger2
import logging.LogFormatter

/**
 * Forwards call-log backup, prepare and restore requests, including the legacy action names, to
 * CallLogBNRQuabeBexService.
 */
class CallLogBNRQuabeBexReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "CallLogBNRQuabeBexReceiver"
        private const val REQUEST_BACKUP_ACTION = "com.samsung.android.intent.action.REQUEST_BACKUP_OSMOSIS_CALL_LOGS"
        private const val REQUEST_PREPARE_ACTION = "com.samsung.android.intent.action.REQUEST_PREPARE_OSMOSIS_CALL_LOGS"
        private const val REQUEST_RESTORE_ACTION = "com.samsung.android.intent.action.REQUEST_RESTORE_OSMOSIS_CALL_LOGS"
        private const val LEGACY_REQUEST_BACKUP_ACTION = "com.sec.android.intent.action.REQUEST_BACKUP_CALLLOG"
        private const val LEGACY_REQUEST_RESTORE_ACTION = "com.sec.android.intent.action.REQUEST_RESTORE_CALLLOG"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The parameters are nullable; a null context or intent is logged and ignored.
        if ((context == null) || (intent == null)) {
            Logger2.log(TAG, "onReceive: no context or intent")
            return
        }
        Logger2.d(TAG, "onReceive: intent $intent")
        when (intent.action) {
            REQUEST_BACKUP_ACTION,
            REQUEST_PREPARE_ACTION,
            REQUEST_RESTORE_ACTION,
            LEGACY_REQUEST_BACKUP_ACTION,
            LEGACY_REQUEST_RESTORE_ACTION -> {
                // Setting the component makes the intent explicit. startService then delivers it
                // with its action intact, leaving the service to tell the five requests apart.
                intent.component = ComponentName(context, CallLogBNRQuabeBexService::class.java)
                context.startService(intent)
            }
            else -> {
                // Any other action, including a null one, is only logged, and no service is
                // started.
                LogFormatter.logUnknown("onReceive: unknown action ", intent.action, TAG)
            }
        }
    }
}
