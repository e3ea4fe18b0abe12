package callprotect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.Logger2
import callhistory.CallHistoryHandler

/**
 * Receives the call protect app's answer ("com.hiya.oem.ACTION_RESULT") to a block request the
 * call history screen sent with HIYA_SHOULD_BLOCK_KEY, and passes whether the number is now
 * blocked to the screen's handler.
 */
class CallProtectResponseReceiver(private val handler: CallHistoryHandler) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || "com.hiya.oem.ACTION_RESULT" != intent.action) {
            return
        }
        val blocked = intent.getBooleanExtra("HIYA_SHOULD_BLOCK_KEY", false)
        Logger2.info("CallHistory-CallProtectResponseReceiver", "onReceive blocked=$blocked")
        handler.showCallProtectConfirmation(blocked)
    }
}
