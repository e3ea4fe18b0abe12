/*
 * An animator listener that slides two views together across their parent and fades the first one.
 * The sweep uses only the first 0.25925925 of the animation's fraction. After that point, or while
 * any width is zero or the parent is missing, both views are hidden.
 */
package contactdetail

import android.animation.ValueAnimator
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

class RotatingFadeUpdateListener(private val view: View, private val otherView: View, private val angle: Double, private val interpolator: PersonIconGlowHelper) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val f = animator.animatedFraction / 0.25925925f
        val parent = view.parent as? View
        if (f >= 1.0f || parent == null || parent.width == 0 || view.width == 0 || otherView.width == 0) {
            view.alpha = 0.0f
            otherView.alpha = 0.0f
            return
        }
        val width = view.width.toDouble()
        val cos: Double = cos(this.angle) * width
        val h = view.height.toDouble()
        // extent is the rotated view's horizontal span: width times cos(angle) plus height times
        // sin(angle).
        val extent: Double = sin(this.angle) * h + cos
        // The slide runs from -f2 to f2; a parent width of 1000 and an extent of 200 give plus or
        // minus 600.
        val f2 = ((parent.width + extent) / 2.0).toFloat()
        val b2: Float = PersonIconGlowHelper.lerp(-f2, f2, f)
        view.translationX = b2
        otherView.translationX = b2
        otherView.alpha = 1.0f
        // Alpha stays at 1 until f reaches 0.35, then moves toward 0.4 at 0.65; at f = 0.5 the
        // lerp argument is 0.5.
        view.alpha = if (f < 0.35f) {
            1.0f
        } else if (f >= 0.65f) {
            0.4f
        } else {
            PersonIconGlowHelper.lerp(1.0f, 0.4f, (f - 0.35f) / 0.29999998f)
        }
    }
}
