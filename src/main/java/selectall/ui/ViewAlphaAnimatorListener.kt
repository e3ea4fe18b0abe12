/*
 * Applies each animated value to a view, with the effect chosen by type. Types 0, 1, 3 and 5 set
 * alpha, 2 sets both scales, and 4 maps a value v to the scale v/2 + 0.5. Any other type writes an
 * Int value into the layout height.
 */
package selectall.ui

import android.animation.ValueAnimator
import android.view.View

class ViewAlphaAnimatorListener(val view: View, val type: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> view.alpha = animation.animatedValue as Float
            1 -> view.alpha = animation.animatedValue as Float
            2 -> {
                view.scaleX = animation.animatedValue as Float
                view.scaleY = animation.animatedValue as Float
            }

            3 -> view.alpha = animation.animatedValue as Float
            4 -> {
                // Halves the range: 0 gives a scale of 0.5 and 1 gives 1.0.
                val scale = animation.animatedValue as Float / 2f + 0.5f
                view.scaleX = scale
                view.scaleY = scale
            }

            5 -> view.alpha = animation.animatedValue as Float

            else -> {
                // This branch needs an Int animator, while all the other types need Float
                // animators.
                val layout = view.layoutParams
                layout.height = animation.animatedValue as Int
                view.requestLayout()
            }
        }
    }
}
