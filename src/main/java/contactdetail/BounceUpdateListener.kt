/*
 * Drives a two-phase bounce from an animator's fraction: below 0.5 the content rises, grows and
 * tilts while the overlay brightens and blurs, and from 0.5 to 1 each property returns along the
 * second interpolator. Each half is stretched to 0..1 before its interpolator runs.
 */
package contactdetail

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.PathInterpolator

class BounceUpdateListener(
    private val upInterpolator: PathInterpolator, 
    private val content: View, 
    private val helper: PersonIconGlowHelper, 
    private val lift: Float, 
    private val overlay: View, 
    private val downInterpolator: PathInterpolator
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        val content = this.content
        val lift = this.lift
        val overlay = this.overlay
        // First half lifts and tilts the content, second half settles it back
        if (value < 0.5f) {
            // Worked number: value 0.25 feeds 0.5 to upInterpolator; as value nears 0.5 the input
            // nears 1, and since a PathInterpolator maps 1 to 1, the content reaches -lift, scale
            // 1.035 and rotation 2.6.
            val interpolation = upInterpolator.getInterpolation(value * 2.0f)
            content.translationY = PersonIconGlowHelper.lerp(0.0f, -lift, interpolation)
            content.scaleX = PersonIconGlowHelper.lerp(1.0f, 1.035f, interpolation)
            content.scaleY = PersonIconGlowHelper.lerp(1.0f, 1.035f, interpolation)
            content.rotation = PersonIconGlowHelper.lerp(-2.6f, 2.6f, interpolation)
            overlay.alpha = PersonIconGlowHelper.lerp(0.6f, 1.0f, interpolation)
            PersonIconGlowHelper.applyBlur(overlay, PersonIconGlowHelper.lerp(0.0f, 5.0f, interpolation))
            return
        }
        // At value 0.5 the input is 0, so this phase starts from the first phase's end values; at
        // 1 it ends at rotation -2.6, alpha 0.6 and no blur, matching the start.
        val interpolation = downInterpolator.getInterpolation((value - 0.5f) * 2.0f)
        content.translationY = PersonIconGlowHelper.lerp(-lift, 0.0f, interpolation)
        content.scaleX = PersonIconGlowHelper.lerp(1.035f, 1.0f, interpolation)
        content.scaleY = PersonIconGlowHelper.lerp(1.035f, 1.0f, interpolation)
        content.rotation = PersonIconGlowHelper.lerp(2.6f, -2.6f, interpolation)
        overlay.alpha = PersonIconGlowHelper.lerp(1.0f, 0.6f, interpolation)
        PersonIconGlowHelper.applyBlur(overlay, PersonIconGlowHelper.lerp(5.0f, 0.0f, interpolation))
    }
}
