/*
 * Implements a frame clock that logs each frame request and then passes it to an inner
 * BroadcastFrameClock. A lock object guards the pending continuation while cancelPending touches
 * it.
 */
package app.session

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MonotonicFrameClock as P
import androidx.compose.runtime.BroadcastFrameClock
import kotlin.jvm.functions.Function1
import android.util.Log
import lambdas.IndexedLambda

class InteractiveFrameClock(val context: CoroutineScope) : P {

    /**
     * Every frame request that k receives goes to this clock, which is built with an IndexedLambda
     * holding case 29 and this instance.
     */
    val frameDispatcher = BroadcastFrameClock(IndexedLambda(29, this))

    val lock = Any()

    var lastFrameTime: Long = 0L
    var retryLimit = 5

    val maxFrameBatch = 5
    val maxPendingFrames = 20

    val frameTimeoutMillis = 5000L

    val timeSource: Function0<*> = ClockSource

    var pendingContinuation: CancellableContinuation? = null



    fun cancelPending() {
        // Synchronizing on lock keeps this call apart from other code that holds the same lock.
        synchronized(lock) {
            pendingContinuation?.n(null)
        }
    }

    override suspend fun k(onFrame: Function1): Any? {
        Log.d("InteractiveFrameClock", "received frame to run")
        return frameDispatcher.k(onFrame)
    }
}
