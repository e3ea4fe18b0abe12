/*
 * Runs the side effects of BorderAnimator's animations. The show listener sets isShown before
 * anything is visible and only adds the bottom margin after the animation ends. The hide listener
 * clears the margin and isShown at the start, then hides the content at the end. As a result,
 * isShown reports the target state for the whole animation.
 */
package app.tags

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

// Mode 0 hides the content view when the animation ends; any other mode shows it when the animation starts.
class VisibilityAnimationListener(owner: BorderAnimator, mode: Int) : Animation.AnimationListener {
    val owner: BorderAnimator = owner
    val mode: Int = mode

    override fun onAnimationEnd(animation: Animation) {
        when (mode) {
            0 -> {
                // INVISIBLE rather than GONE, so the content keeps its layout space after hiding.
                owner.getContentView().visibility = View.INVISIBLE
            }
            else -> {
                val marginView = owner.getMarginView()
                // The cast requires the margin view's parent to use MarginLayoutParams; any other
                // params type throws.
                val layoutParams = marginView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(
                    0,
                    0,
                    0,
                    owner.context.resources.getDimensionPixelSize(2131168097)
                )
                // Assigning the params back makes the view request a new layout with the new
                // margin.
                marginView.layoutParams = layoutParams
            }
        }
    }

    /**
     * Repeats need no handling in either mode.
     */
    override fun onAnimationRepeat(animation: Animation) {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }

    override fun onAnimationStart(animation: Animation) {
        when (mode) {
            0 -> {
                val marginView = owner.getMarginView()
                val layoutParams = marginView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                marginView.layoutParams = layoutParams
                // isShown turns false as soon as hiding starts, not when it finishes.
                owner.isShown = false
            }
            else -> {
                owner.isShown = true
                owner.getContentView().visibility = View.VISIBLE
            }
        }
    }
}
