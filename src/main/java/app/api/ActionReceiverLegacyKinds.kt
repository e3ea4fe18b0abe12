package app.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.Logger2
import app.gesture.DirectCallingManager

// Kind 6 is constructed only by the older app.gesture.DirectCallingManager (the settled
// gesture.directcall copy registers a TaggedBroadcastReceiver(2, ...)); nothing in reach constructs it here.
internal class ActionReceiverLegacyKinds(val kind: Int, var target: Any?) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            6 -> {
                val manager = target as DirectCallingManager
                if (intent.action == Intent.ACTION_USER_PRESENT) {
                    Logger2.debug("DirectCallingManager", "onReceive - unlocked")
                    manager.registerMotionListener()
                    // This is a one-shot receiver: it unregisters after the first unlock and
                    // clears the manager's reference so no stale receiver is kept.
                    manager.context.unregisterReceiver(this)
                    manager.pickupReceiver = null
                }
            }
        }
    }
}
