/*
 * Handles the emergency-state-changed broadcast. It logs the reason extra and refreshes the
 * EmergencyModeMonitor cache. For reasons 3 or 5 it also starts CallLogNotificationService with a
 * request to update missed calls.
 */
package com.samsung.android.dialer.emergency

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import app.Logger2
import app.common.ReserveBatteryUtil
import app.device.EmergencyModeMonitor
import app.text.DebugLog
import com.samsung.android.dialer.notification.view.CallLogNotificationService

class EmergencyModeUpdatedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if ("com.samsung.intent.action.EMERGENCY_STATE_CHANGED" == intent.action) {
            // A missing reason reads as 0, which refreshes the cache but starts no service.
            val intExtra = intent.getIntExtra("reason", 0)
            DebugLog.logValue(intExtra, "reason : ", "EmergencyModeUpdatedReceiver")
            (ReserveBatteryUtil.screenState as EmergencyModeMonitor).refreshCache()
            if (intExtra == 3 || intExtra == 5) {
                context.startService(Intent(context, CallLogNotificationService::class.java).apply {
                    // The extras are built as a PersistableBundle and copied with putAll into a
                    // plain Bundle, which is what goes into the intent.
                    putExtra("NOTIFICATION_BUNDLE", PersistableBundle().apply {
                        putString(
                            "notification_action", "ACTION_UPDATE_MISSED_CALLS"
                        )
                    }.let { Bundle().apply { putAll(it) } })
                    Logger2.logDebug("CLN-Starter", "start service")
                })
            }
        }
    }
}
