/*
 * Routes messages for one of two clients, chosen by the constructor. Built with a
 * CallDurationLifeCallTimer, it holds that timer weakly, reads the "error" int and "response"
 * bytes from each message's data, and passes a non-empty response with what 10 to applyResponse.
 * Built with no argument, it passes dialog button messages to the OnClickListener carried in obj,
 * and on what 1 it dismisses the DialogInterface in obj. The weak reference lets the timer be
 * collected while messages are still queued.
 */
package app.callduration

import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import app.Logger2
import app.text.DebugLog
import java.lang.ref.WeakReference

class CallDurationHandler : Handler {
    // 0: life call time responses, otherwise dialog button messages
    val mode: Int

    // Can be either a CallDurationLifeCallTimer or DialogInterface
    var target: WeakReference<*>?

    constructor() {
        // The no-argument form leaves target null, and the dialog branch dereferences it with !!,
        // so target must be set before a button message arrives.
        this.mode = 1
        this.target = null
    }

    constructor(outerClass: CallDurationLifeCallTimer) {
        this.mode = 0
        this.target = WeakReference(outerClass)
    }

    override fun handleMessage(msg: Message) {
        when (mode) {
            0 -> { // CallDurationLifeCallTime logic
                val timer = target!!.get() as CallDurationLifeCallTimer?
                Logger2.logMessage("CallDurationLifeCallTime", "handleMessage : $msg")

                // If the timer has been collected, the message is dropped.
                if (timer == null) {
                    Logger2.logMessage("CallDurationLifeCallTime", "callDurationLifeCallTime null")
                    return
                }

                Logger2.logMessage("CallDurationLifeCallTime", "msg.what : ${msg.what}")

                // Bundle.getInt gives 0 for a missing key, so an absent error counts as success. A
                // non-zero error is only logged, and the response below is still read.
                val error = msg.data.getInt("error")
                if (error == 0) {
                    Logger2.logMessage("CallDurationLifeCallTime", "error=0")
                } else {
                    DebugLog.logValue("error response : ", error, "CallDurationLifeCallTime")
                }

                // Anything thrown while reading or applying the response is caught and logged.
                // That includes an index error from a reply shorter than 28 bytes.
                try {
                    val responseBytes = msg.data.getByteArray("response")
                    if (responseBytes != null && responseBytes.isNotEmpty()) {
                        // Reply to the life time call request
                        if (msg.what == 10) {
                            Logger2.logMessage(
                                "CallDurationLifeCallTime",
                                "OEM_HIDDEN_GET_LIFETIMECALL ${responseBytes.size}",
                            )
                            timer.applyResponse(responseBytes)
                        }
                    } else {
                        Logger2.logMessage("CallDurationLifeCallTime", "response is null")
                    }
                } catch (e: Exception) {
                    Logger2.logMessage("CallDurationLifeCallTime", "NULL VALUE :$e")
                }
            }
            else -> { // timerDialog logic
                when (msg.what) {
                    // The platform button constants are negative, so they never clash with the
                    // dismiss code 1.
                    DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE -> {
                        val listener = msg.obj as DialogInterface.OnClickListener
                        // The listener gets null as the dialog once the weakly held dialog has
                        // been collected.
                        val dialog = target!!.get() as DialogInterface?
                        listener.onClick(dialog, msg.what)
                    }
                    // Dismiss request
                    1 -> {
                        // Dismissal uses the dialog carried in obj, not target.
                        val dlgInterface = msg.obj as DialogInterface
                        dlgInterface.dismiss()
                    }
                }
            }
        }
    }
}
