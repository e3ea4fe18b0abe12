package app.session

import kotlinx.coroutines.CancellableContinuation as g_2
import kotlinx.coroutines.CoroutineScope as z_2
import androidx.compose.runtime.MonotonicFrameClock as P
import androidx.compose.runtime.BroadcastFrameClock as e_2
import kotlin.jvm.functions.Function1 as i0_2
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
