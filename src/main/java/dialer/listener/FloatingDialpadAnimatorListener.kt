/*
 * Applies each frame of a float animator to the manager's floating dialpad card, with the mode
 * choosing which property changes. The manager creates one listener per animator, using modes 0
 * and 1 for hiding and modes 2 and 3 for showing.
 */
package dialer.listener

import android.animation.ValueAnimator

class FloatingDialpadAnimatorListener(private val manager: FloatingDialpadManager, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Modes 0 and 2 set both scale axes to the same value, and mode 1 and every other mode set
        // alpha.
        when (mode) {
            0 -> {
                val container = manager.floatingDialpadContainer
                // The cast to Float holds because each animator the manager attaches is built with
                // ValueAnimator.ofFloat.
                container.scaleX = animator.animatedValue as Float
                val container2 = manager.floatingDialpadContainer
                container2.scaleY = animator.animatedValue as Float
            }
            1 -> {
                val container3 = manager.floatingDialpadContainer
                container3.alpha = animator.animatedValue as Float
            }
            2 -> {
                val container4 = manager.floatingDialpadContainer
                container4.scaleX = animator.animatedValue as Float
                val container5 = manager.floatingDialpadContainer
                container5.scaleY = animator.animatedValue as Float
            }
            else -> {
                val container6 = manager.floatingDialpadContainer
                container6.alpha = animator.animatedValue as Float
            }
        }
    }
}
