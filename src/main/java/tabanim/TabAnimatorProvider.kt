package tabanim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import app.dialer.DispatchHolder

/**
 * Creates one of the tab layout's animators for a kind-19 holder: index 0 fades the tab layout
 * in, index 1 fades it out.
 */
class TabAnimatorProvider(private val holder: DispatchHolder, private val index: Int) : () -> Animator {
    override fun invoke(): Animator {
        val target = holder.primary as View?
        val animator = if (index == 0) {
            ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f)
        } else {
            ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f)
        }
        animator.duration = 200L
        return animator
    }
}
