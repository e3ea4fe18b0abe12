/*
 * Applies a ValueAnimator's value to the tip layout. Mode 0 sets its alpha, and any other mode
 * scales it equally on both axes.
 */
package app.calllog10

import android.animation.ValueAnimator

class TipAnimationUpdateListener(private val holder: CallLogTipHolder, val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                // The animated value must be a Float, so an animator producing Int values would
                // throw on this cast.
                holder.tipLayout.setAlpha(
                    animator.animatedValue as Float
                )
            }

            else -> {
                val view = holder.tipLayout
                val animatedValue = animator.animatedValue as Float
                view.scaleX = animatedValue
                view.scaleY = animatedValue
            }
        }
    }
}
