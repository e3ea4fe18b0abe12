package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * Animator listener whose role is chosen by kind; target is what it acts on. Kind 0 belongs to a
 * fade-in animator (target): the animated view is made visible when the fade-in starts. Kind 4
 * belongs to the blurred fade-in of a view (target): its blur is cleared when the fade-in ends.
 */
class AnimatorListener(@JvmField val kind: Int, @JvmField val target: Any?) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (kind == 0) {
            ((target as ObjectAnimator).target as View?)?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (kind == 4) {
            // Kind 4 ends the blurred fade-in of a view (target): the blur has run down to
            // nothing, so the render effect is taken off.
            (target as View).setRenderEffect(null)
        }
    }
}
