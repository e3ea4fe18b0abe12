package app.session

import Ai.g_2
import Ai.z_2
import D.P
import D.e_2
import D.i0_2
import android.util.Log
import lambdas.IndexedLambda

class InteractiveFrameClock(val context: z_2) : P {

    val frameDispatcher = e_2(IndexedLambda(29, this))

    val lock = Any()

    var lastFrameTime: Long = 0L
    var retryLimit = 5

    val maxFrameBatch = 5
    val maxPendingFrames = 20

    val frameTimeoutMillis = 5000L

    val timeSource: Function0<*> = ClockSource

    var pendingContinuation: g_2? = null



    /**
     * Resuming under the lock keeps cancellation serialized. Nothing happens when no continuation
     * is pending.
     */
    fun cancelPending() {
        synchronized(lock) {
            pendingContinuation?.n(null)
        }
    }

    /**
     * Every frame goes through frameDispatcher.
     */
    override suspend fun k(onFrame: i0_2): Any? {
        Log.d("InteractiveFrameClock", "received frame to run")
        return frameDispatcher.k(onFrame)
    }
}
