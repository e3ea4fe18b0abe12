/*
 * Animates one of three targets, chosen by kind: a CallLogPrimaryLayout's text weight, field b of
 * a v3.j_2, or a SeslChipGroup's height.
 */
package app.calllog.animation

import android.animation.ValueAnimator
import com.google.android.material.chip.SeslChipGroup
import com.samsung.android.dialer.calllog.view.widget.CallLogPrimaryLayout
import kotlin.math.roundToInt

class MultiAnimationUpdater(target: Any, private val startValue: Int, private val endValue: Int, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    private val target = target

    /**
     * Kind 0 animates the text weight in steps of ten, kind 1 an interpolated value on its target,
     * every other kind the height of a chip group.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (this.kind) {
            0 -> {
                val animatedValue = animation.animatedValue as Float
                // endValue acts as a delta and the result snaps to tens: start 400, end 200 and
                // value 0.5 give round(50) * 10 = 500.
                val generatedRounded: Int = ((this.endValue * animatedValue + this.startValue) / 10).roundToInt()
                (this.target as CallLogPrimaryLayout).setTextWeight(generatedRounded * 10)
            }
            1 -> {
                val animatedFraction = animation.animatedFraction
                val target = this.target as v3.j_2
                // Interpolates linearly from startValue to endValue by the animated fraction,
                // truncating toward zero.
                target.b = ((this.endValue - this.startValue) * animatedFraction + this.startValue).toInt()
                target.c.m?.invalidate()
            }
            else -> {
                val group = this.target as SeslChipGroup
                val value = animation.animatedValue as Float
                val p = group.getLayoutParams()
                // endValue is again a delta: start 100, end 50 and value 0.4 give height 120,
                // which is also copied into C.
                p.height = this.startValue + (this.endValue * value).toInt()
                group.C = p.height
                group.setLayoutParams(p)
            }
        }
    }
}
