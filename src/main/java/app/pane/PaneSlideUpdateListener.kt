/*
 * Copies each animated value into a pane's translationX. Mode 0 moves the right pane and any other
 * mode moves the left.
 */
package app.pane

import android.animation.ValueAnimator

internal class PaneSlideUpdateListener(
    private val controller: TwoPaneController,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // The animator must produce Float values, or this cast throws.
                controller.rightPane.translationX = animation.animatedValue as Float
            }

            else -> {
                controller.leftPane.translationX = animation.animatedValue as Float
            }
        }
    }
}
