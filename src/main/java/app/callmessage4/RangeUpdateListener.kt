/*
 * Forwards each frame of a ValueAnimator to the owner's animateRange, together with fixed from and
 * to bounds. kind selects a branch, but every branch makes the same call, so all kind values
 * behave alike.
 */
package app.callmessage4

import app.delegate.ActionHelperCommon
import android.animation.ValueAnimator

class RangeUpdateListener(
    private val owner: ActionHelperCommon,
    private val from: Float,
    private val to: Float,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> owner.animateRange(from, to,animator)
            1 -> owner.animateRange(from, to,animator)
            2 -> owner.animateRange(from, to,animator)
            3 -> owner.animateRange(from, to,animator)
            else -> owner.animateRange(from, to,animator)
        }
    }
}
