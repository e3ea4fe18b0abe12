package app.animation

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.PathInterpolator

/**
 * Scales a pressed view down to targetScale and back. One animator is bound to a view at a time;
 * it is in use while pressed or while its animation runs.
 */
class PressAnimator(@JvmField val context: Context, @JvmField var view: View) {
    @JvmField
    var isGroup: Boolean = false
    @JvmField
    var targetScale: Float = 1.0f
    @JvmField
    var pressed: Boolean = false
    @JvmField
    val animator: ValueAnimator = ValueAnimator.ofFloat(0.0f, 0.0f).apply {
        setCurrentFraction(0.0f)
        addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            view.scaleX = scale
            view.scaleY = scale
        }
    }

    fun isInUse(): Boolean = pressed || animator.isRunning

    companion object {
        @JvmField
        val INTERPOLATOR = PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f)
    }
}
