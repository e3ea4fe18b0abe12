/*
 * Animates one numeric value toward a target, suspending the calling coroutine until the Android
 * animator ends or is cancelled. Every animateTo call disposes the running animator first and
 * starts the new one from that animator's last value, so a new target takes over midway. Each
 * frame value is passed to onFinish, and kind selects ARGB integer or float animation.
 */
package animation3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.Interpolator
import app.selection2.ValueChangeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class Animatable : DisposableHandle {

    suspend fun animateTo(targetValue: Any, animationSpec: NestedBitSet) {
        when (kind) {
            0 -> animateToInt((targetValue as Number).toInt(), animationSpec)
            else -> animateToFloat((targetValue as Number).toFloat(), animationSpec)
        }
    }

    private suspend fun animateToInt(targetValue: Int, animationSpec: NestedBitSet) =
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation {
                dispose()
            }

            // Stops any earlier animation before currentValue is read below, so its onAnimationEnd
            // resumes that earlier caller and the new animator starts from the value where the old
            // one stopped.
            dispose()
            if ((currentValue() as Number).toInt() != targetValue) {
                // ofArgb interpolates each colour channel separately, so ints are treated as
                // packed ARGB colours rather than counted linearly.
                ValueAnimator.ofArgb((currentValue() as Number).toInt(), targetValue).apply {
                    duration = animationSpec.word
                    // Requires an animationSpec built with the duration-and-interpolator
                    // constructor; any other next value fails this cast.
                    interpolator = animationSpec.next as Interpolator
                    addUpdateListener { valueAnimator ->
                        onFinish?.invoke(valueAnimator.animatedValue)
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Skips resuming when the coroutine was already cancelled, because
                            // cancellation calls dispose, whose cancel also ends up here.
                            if (continuation.isActive) {
                                continuation.resume(Unit)
                            }
                            dispose()
                        }
                    })
                    animator = this
                    start()
                }
            } else {
                // Equal values finish at once without an animator; the old one stays referenced,
                // so currentValue keeps returning its last value.
                continuation.resume(Unit)
            }
        }

    private suspend fun animateToFloat(targetValue: Float, animationSpec: NestedBitSet) =
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation {
                dispose()
            }
            dispose()
            if ((currentValue() as Number).toFloat() != targetValue) {
                ValueAnimator.ofFloat((currentValue() as Number).toFloat(), targetValue).apply {
                    duration = animationSpec.word
                    interpolator = animationSpec.next as Interpolator
                    addUpdateListener { valueAnimator ->
                        onFinish?.invoke(valueAnimator.animatedValue)
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            if (continuation.isActive) {
                                continuation.resume(Unit)
                            }
                            dispose()
                        }
                    })
                    animator = this
                    start()
                }
            } else {
                continuation.resume(Unit)
            }
        }

    /**
     * Falls back to defaultValue only until the first animator exists; after that it reads that
     * animator's last value even once it has ended or been cancelled.
     */
    fun currentValue(): Any = animator?.animatedValue ?: defaultValue

    fun launchAnimationTo(targetValue: Number) {
        // Main.immediate starts the coroutine synchronously when the caller is already on the main
        // thread.
        val dispatcher = Dispatchers.Main.immediate
        CoroutineScope(dispatcher).launch {
            animateTo(targetValue, animationSpec)
        }
    }

    val defaultValue: Any
    val animationSpec: NestedBitSet
    var onFinish: ((Any?) -> Unit)? = null
    var kind = 0


    var animator: ValueAnimator? = null


    /**
     * Cancel runs before listeners are removed, so the onAnimationEnd that cancel triggers resumes
     * a continuation that is still waiting.
     */
    override fun dispose() {
        animator?.cancel()
        animator?.removeAllListeners()
    }

    constructor(
        defaultValue: Number,
        animationSpec: NestedBitSet
    ) {
        this.defaultValue = defaultValue
        this.animationSpec = animationSpec
    }

    constructor(animationSpec: NestedBitSet, onFinish: ValueChangeListener) : this(-1.0f, animationSpec) {
        kind = 1
        this.onFinish = onFinish
    }

    /**
     * Integer colour variant; marker is not read and only separates this overload from the float
     * one.
     */
    constructor(
        animationSpec: NestedBitSet,
        onFinish: ValueChangeListener,
        marker: Byte,
    ) : this(-1, animationSpec) {
        kind = 0
        this.onFinish = onFinish
    }
}
