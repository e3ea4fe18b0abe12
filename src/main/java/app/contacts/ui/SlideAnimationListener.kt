/*
 * Updates one view on every frame of a slide animation. It turns the animator's play time into
 * eased progress, then moves, fades and clips the view. When foregrounding, alpha comes from the
 * animator's own value and the clip height grows with progress. Otherwise the progress is
 * inverted, so alpha, the clip height and the view's bottom shrink toward zero.
 */
package app.contacts.ui

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import androidx.core.math.MathUtils

// Helper class used to update the view during slide up/down animations.
class SlideAnimationListener(
    @JvmField val view: View,
    @JvmField val initialTranslation: Float,
    @JvmField val finalTranslation: Float,
    @JvmField val foregrounding: Boolean,
    @JvmField val maxHeight: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // A zero duration jumps straight to the end; otherwise 150 ms into 300 ms gives 0.5, and
        // overshoot is clamped to the range 0 to 1.
        val fraction = if (animator.duration == 0L) 1f else MathUtils.clamp(
            animator.currentPlayTime.toFloat() / animator.duration, 0f, 1f
        )
        var interpolation: Float = ContactItemAnimator.INTERPOLATOR.getInterpolation(fraction)
        // With an initial 100, a final 0 and an eased value of 0.25, the translation is 75.
        view.translationY = (finalTranslation - initialTranslation) * interpolation + initialTranslation
        if (!foregrounding) {
            interpolation = 1 - interpolation
        }
        // In the foregrounding case the animator must produce Float values, or the cast throws.
        val alpha = if (foregrounding) animator.animatedValue as Float else interpolation
        view.setHazeAlpha(alpha)
        // When not foregrounding, maxHeight 400 at an eased value of 0.25 inverts to 0.75 and
        // gives 300; when foregrounding the same frame gives 100.
        val computedHeight = (maxHeight * interpolation).toInt()
        if (!foregrounding) {
            view.bottom = view.top + computedHeight
        }
        view.clipBounds = Rect(0, 0, view.width, computedHeight)
    }
}
