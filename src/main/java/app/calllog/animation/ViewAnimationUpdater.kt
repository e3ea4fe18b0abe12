/*
 * Applies an animated value to one view, with kind choosing the property: height for kinds 0 and
 * 2, inverted alpha for 1, transition alpha for 4, haze alpha for 7, uniform scale for 8 and plain
 * alpha for the rest, including 3.
 */
package app.calllog.animation

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import app.contacts.ui.setHazeAlpha

/**
 * Only kind 0 tolerates a null view; every other kind dereferences it with !! and throws
 * NullPointerException when it is null.
 */
class ViewAnimationUpdater(private val view: View?, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val view = this.view
        when (kind) {
            0 -> {
                if (view != null) {
                    val layoutParams = view.layoutParams as ViewGroup.LayoutParams
                    // The height kinds need an Int animator; all other kinds cast the value to
                    // Float.
                    layoutParams.height = animation.animatedValue as Int
                    view.setLayoutParams(layoutParams)
                }
            }
            // Alpha runs opposite to the value: 0.25 gives alpha 0.75.
            1 -> { view!!.alpha = 1 - (animation.animatedValue as Float) }
            2 -> {
                val layoutParams = view!!.layoutParams
                layoutParams.height = animation.animatedValue as Int
                view.requestLayout()
            }
            3 -> {
                val layoutParams = view!!.layoutParams as ViewGroup.LayoutParams
                view.setAlpha(animation.animatedValue as Float)
                view.setLayoutParams(layoutParams)
            }
            4 -> {
                view!!.setTransitionAlpha(animation.animatedValue as Float)
            }
            5 -> { this.view!!.alpha = animation.animatedValue as Float }
            6 -> { this.view!!.alpha = animation.animatedValue as Float }
            7 -> { this.view!!.setHazeAlpha(animation.animatedValue as Float) }
            8 -> { this.view!!.scaleX = animation.animatedValue as Float; this.view.scaleY = animation.animatedValue as Float }
            9 -> { this.view!!.alpha = animation.animatedValue as Float }
            else -> { this.view!!.alpha = animation.animatedValue as Float }
        }
    }
}
