package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * Listener of a fade-out animator: the faded view is hidden once the fade-out ends. owner is the
 * holder that started the fade.
 */
class FadeOutListener(@JvmField val animator: ObjectAnimator, @JvmField val kind: Int, @JvmField val owner: Any?) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        (animator.target as View?)?.visibility = View.INVISIBLE
    }
}
