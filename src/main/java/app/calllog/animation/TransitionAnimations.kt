/*
 * Holds the timing for the voicemail crossfade and builds its fade animators.
 * TransitionPreDrawListener uses both and stores the running set in currentSet.
 */
package app.calllog.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import app.calendar.AnimationCurves
import com.samsung.android.dialer.R
import selectall.ui.ViewAlphaAnimatorListener

class TransitionAnimations(context: Context) {

    val duration: Int = context.resources.getInteger(R.integer.call_log_quick_crossfade_duration)
    val startDelay: Int = context.resources.getInteger(R.integer.call_log_quick_voice_play_delay)
    var currentSet: AnimatorSet? = null

    fun fadeAnimator(
        view: View,
        fadeIn: Boolean
    ): ValueAnimator {
        val alpha = if (fadeIn) 0.0f else 1.0f
        val target = if (fadeIn) 1.0f else 0.0f
        val animator = ValueAnimator.ofFloat(alpha, target)
        // The start value is applied at once, so the view shows its start alpha before the
        // animator first updates.
        view.alpha = alpha
        animator.interpolator = AnimationCurves.standardCurve
        animator.duration = duration.toLong()
        animator.addUpdateListener(ViewAlphaAnimatorListener(view, 5))
        // Mode 1 makes the view visible when the fade starts. When it ends, alpha goes back to 1
        // and the view stays visible after a fade in or becomes gone after a fade out.
        animator.addListener(ViewVisibilityListener(view, 1, fadeIn))
        return animator
    }
}
