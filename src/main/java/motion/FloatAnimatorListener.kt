/*
 * Turns an animator's progress into a value between startValue and endValue and hands it either to
 * a callback or, as haze alpha, to a view; the constructor used fixes mode, which picks between
 * the two.
 */
package motion

import android.animation.ValueAnimator
import android.view.View
import app.contacts.ui.setHazeAlpha

class FloatAnimatorListener private constructor(
    private val mode: Int,
    private val startValue: Float,
    private val endValue: Float,
    private val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    constructor(startValue: Float, endValue: Float, callback: (Float) -> Unit) :
        this(0, startValue, endValue, callback)

    constructor(view: View, startValue: Float, endValue: Float) :
        this(1, startValue, endValue, view)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        @Suppress("UNCHECKED_CAST")
        when (mode) {
            0 -> {
                val callback = target as (Float) -> Unit
                // Reads animatedValue as a Float, so the animator must animate floats; with start
                // 0.2, end 1 and a value of 0.5 the callback gets 0.6.
                val fraction = animation.animatedValue as Float
                callback(fraction * (endValue - startValue) + startValue)
            }

            else -> {
                val view = target as View
                val fraction = animation.animatedFraction
                view.setHazeAlpha(fraction * (endValue - startValue) + startValue)
            }
        }
    }
}
