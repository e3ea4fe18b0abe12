package app.calllog.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Shows or hides the animated view around a fade; mode names the call site:
 *  0 (CallLogExpandAnimator's row fade) and 4 (the BelveRo blank overlay fade-in) make the view
 *    visible when the fade starts, so the fade can be seen;
 *  2 (CallLogExpandAnimator2's haze fade to 0) hides the view (GONE) when the fade ends;
 *  3 (the overlay fade-in) leaves the view visible and fully opaque when the fade ends.
 */
class VisibilityAnimatorListener(private val view: View, private val mode: Int) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0, 4 -> view.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            2 -> view.visibility = View.GONE
            3 -> {
                view.alpha = 1.0f
                view.visibility = View.VISIBLE
            }
        }
    }
}
