/*
 * Suspends a caller until a frame and then runs the block, in one of two modes fixed by the
 * constructor. Mode 0 wraps another FrameClock and an f_2. It waits until the f_2's flag is set,
 * then delegates the block to the wrapped clock. Mode 1 pairs a Choreographer with a
 * FrameScheduler and posts a FrameCallback. The clock is also its own single coroutine context
 * element.
 */
package app.dispatch2

import android.view.Choreographer
import app.ims.ui.ValueCallback
import app.calllog.CallLogCallTypes
import app.compose.ui.FrameCallback
import app.compose.ui.FrameScheduler
import app.coroutine.CoroutineContextType
import kotlin.coroutines.CoroutineContext
import app.coroutine.CoroutineKey
import app.frame.FrameRemover
import com.samsung.android.scloud.lib.setting.f_2
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Mode 0 waits until the latch is released, then delegates to the wrapped clock;
// mode 1 runs frames on the given Choreographer.
class FrameClockImpl : FrameClock {
    /**
     * Set only by the constructors to 0 or 1; withFrame sends any value other than 0 down the mode
     * 1 path.
     */
    val mode: Int
    val source: Any
    val target: Any

    constructor(choreographer: Choreographer, scheduler: FrameScheduler) {
        mode = 1
        source = choreographer
        target = scheduler
    }

    constructor(source: FrameClock) {
        mode = 0
        this.source = source
        target = f_2(9, 0.toByte())
    }

    override suspend fun <R> withFrame(block: ValueCallback<R>): R {
        return when (mode) {
            0 -> {
                val latch = target as f_2
                // Fast path: latch.b is read under latch.c's monitor without suspending. If it is
                // already true, the block goes straight to the wrapped clock.
                val value = synchronized(latch.c) { latch.b }
                if (!value) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val released = synchronized(latch.c) {
                            latch.b.also { if (!it) (latch.d as ArrayList<Any?>).add(continuation) }
                        }
                        if (released) continuation.resume(Unit)
                        // On cancellation the continuation is taken out of latch.d, so it is not
                        // resumed later.
                        continuation.invokeOnCancellation { synchronized(latch.c) { (latch.d as ArrayList<Any?>).remove(continuation) } }
                    }
                }
                (source as FrameClock).withFrame(block)
            }
            else -> {
                val scheduler = target as FrameScheduler
                suspendCancellableCoroutine<R> { continuation ->
                    val callback = FrameCallback(continuation, this, block)
                    // When the given Choreographer is the scheduler's own, callbacks are batched.
                    // Each one joins pendingCallbacks, and only the first since frameScheduled was
                    // cleared posts dispatchCallback. So two requests before a frame post one
                    // Choreographer callback.
                    if (scheduler.choreographer == source as Choreographer) {
                        synchronized(scheduler.lock) {
                            scheduler.pendingCallbacks.add(callback)
                            if (!scheduler.frameScheduled) {
                                scheduler.frameScheduled = true
                                scheduler.choreographer.postFrameCallback(scheduler.dispatchCallback)
                            }
                        }
                        continuation.invokeOnCancellation(FrameRemover(11, scheduler, callback))
                    } else {
                        (source as Choreographer).postFrameCallback(callback)
                        // A foreign Choreographer gets the FrameCallback posted directly; on
                        // cancellation this clock and the callback go to FrameRemover.
                        continuation.invokeOnCancellation(FrameRemover(12, this, callback))
                    }
                }
            }
        }
    }

    /**
     * There is exactly one element, this clock, so operation runs once with initial.
     */
    override fun <R> fold(initial: R, operation: Function2<R, CoroutineContext.Element?, R>): R = operation.invoke(initial, this)

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineKey<E>): E? = CallLogCallTypes.getElement(this, key)

    override operator fun plus(context: CoroutineContextType): CoroutineContextType = CallLogCallTypes.plusContext(this, context)

    override fun minusKey(key: CoroutineKey<*>): CoroutineContextType = CallLogCallTypes.minusKey(this, key)

}
