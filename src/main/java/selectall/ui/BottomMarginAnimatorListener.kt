/*
 * Writes each animated Int into the bottom margin of the owner's primary view and requests layout,
 * so the new margin takes effect on the next layout pass. Both index branches do the same work.
 */
package selectall.ui

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import app.dialer.DispatchHolder

class BottomMarginAnimatorListener(
    val owner: DispatchHolder,
    val index: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (index) {
            0 -> {
                val layoutParams = (owner.primary as View).getLayoutParams()
                // The primary view must sit in a parent that gives it margin layout params, or
                // this cast throws.
                val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                val animatedValue = animation.getAnimatedValue()
                // Needs an Int-valued animator such as ValueAnimator.ofInt; a Float animator would
                // fail this cast.
                marginLayoutParams.bottomMargin = animatedValue as Int
                (owner.primary as View).requestLayout()
            }

            else -> {
                val layoutParams = (owner.primary as View).getLayoutParams()
                val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                val animatedValue = animation.getAnimatedValue()
                marginLayoutParams.bottomMargin = animatedValue as Int
                (owner.primary as View).requestLayout()
            }
        }
    }
}
