/*
 * Unregisters a broadcast receiver as an RxJava Action, with the log line chosen by
 * stateMachineType.
 */
package app.sim2

import android.content.BroadcastReceiver
import app.Logger2
import io.reactivex.rxjava3.functions.Action

class ReceiverUnregisterTask(
    val receiver: BroadcastReceiver,
    val stateMachineType: Int,
) : Action {
    /**
     * Every branch unregisters the same receiver, so running this twice makes Android throw
     * IllegalArgumentException for a receiver already removed.
     */
    override fun run() {
        when (stateMachineType) {
            0 -> {
                Logger2.info("SimModel", "Somebody is unregistering")
                Logger2.context().unregisterReceiver(receiver)
            }

            1 -> {
                Logger2.info(
                    "SimModel",
                    "listenPreferredMessageSimChanged is unregistering"
                )
                Logger2.context().unregisterReceiver(receiver)
            }

            // Type 2 logs after unregistering, while types 0 and 1 log first.
            2 -> {
                Logger2.context().unregisterReceiver(receiver)
                Logger2.debug("AccessibilityDataSource", "listenBroadcastIntent - end")
            }

            else -> Logger2.context().unregisterReceiver(receiver)
        }
    }
}
