/*
 * Animates a float between two values after an optional delay, reporting each step and then the
 * end through callbacks. animateTo cancels any earlier run, then snaps, runs at once, or posts a
 * DelayedRunnable on the main looper. That runnable builds a ValueAnimator over 0..1 and maps its
 * value onto from..to. cancel and isRunning both go by the pending runnable and the animator.
 */
package motion

import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.animation.LinearInterpolator
import kotlin.math.abs

class DelayedValueAnimator(
    private val duration: Long = 150L,
    private val interpolator: TimeInterpolator = LinearInterpolator(),
    private val delay: Long = 0L
) : Cancelable {
    /**
     * Delayed starts are posted to the main thread, so a delayed run's animator is created and
     * started there.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pendingRunnable: DelayedRunnable? = null
    private var animator: ValueAnimator? = null

    override fun cancel() {
        pendingRunnable?.let(handler::removeCallbacks)
        pendingRunnable = null
        // ValueAnimator.cancel also calls onAnimationEnd on a started animator, so a cancelled run
        // still reports onEnd.
        animator?.cancel()
        animator = null
    }

    /**
     * True while the current run's animator is running, or, before it has started, while the run
     * waits for its delay.
     */
    override fun isRunning(): Boolean {
        val current = animator
        return if (current != null) current.isRunning else pendingRunnable != null
    }

    fun animateTo(
        from: Float,
        to: Float,
        snap: Boolean,
        onUpdate: (Float) -> Unit,
        onEnd: () -> Unit
    ) {
        cancel()
        // Gaps under 0.01 are not animated: from 0.5 to 0.505 calls onUpdate(0.505) and then onEnd
        // at once.
        if (snap || abs(from - to) < 0.01f) {
            onUpdate(to)
            onEnd()
            return
        }
        val runnable = DelayedRunnable(from, to, onUpdate, onEnd)
        if (delay > 0) {
            pendingRunnable = runnable
            handler.postDelayed(runnable, delay)
        } else {
            runnable.run()
        }
    }

    private inner class DelayedRunnable(
        private val from: Float,
        private val to: Float,
        private val onUpdate: (Float) -> Unit,
        private val onEnd: () -> Unit
    ) : Runnable {
        override fun run() {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = this@DelayedValueAnimator.duration
                interpolator = this@DelayedValueAnimator.interpolator
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    onUpdate(from + (to - from) * fraction)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        onEnd()
                    }
                })

                start()
            }
        }
    }
}
