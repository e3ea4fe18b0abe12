/*
 * Multiplies each animated value by scale and hands it to applyValue on the owner delegate's
 * target. A frame is skipped when getTarget returns null. The animator must produce Float values
 * and owner.delegate must be a TargetHolder, or the casts throw. Every kind value runs the same
 * code.
 */
package app.callmessage4

import app.delegate.ActionHelperCommon
import android.animation.ValueAnimator

class ScaledAnimatorListener(
    private val owner: ActionHelperCommon,
    private val scale: Float,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> ((owner.delegate as TargetHolder)
                .getTarget() as AnimationTarget?)?.applyValue((animator.getAnimatedValue() as Float) * scale)
            1 -> ((owner.delegate as TargetHolder)
                .getTarget() as AnimationTarget?)?.applyValue((animator.getAnimatedValue() as Float) * scale)
            else -> ((owner.delegate as TargetHolder)
                .getTarget() as AnimationTarget?)?.applyValue((animator.getAnimatedValue() as Float) * scale)
        }
    }
}
