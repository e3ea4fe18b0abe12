/*
 * Moves a view's start, top and bottom margins on each animation frame. Each margin becomes the
 * first element of its base pair plus its delta scaled by the animated Float value.
 */
package app.calllog.animation

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import kotlin.Pair
class MarginAnimator(private val view: View, private val startBase: Pair<*, *>, private val startDelta: Int, private val topBase: Pair<*, *>, private val topDelta: Int, private val bottomBase: Pair<*, *>, private val bottomDelta: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        val mlp = this.view.layoutParams as ViewGroup.MarginLayoutParams
        // Each scaled delta is truncated toward zero: with startBase first 16, startDelta 25 and
        // value 0.5, the start margin becomes 16 + 12 = 28.
        mlp.setMarginStart((this.startBase.first as Number).toInt() + (this.startDelta * fraction).toInt())
        mlp.topMargin = (this.topBase.first as Number).toInt() + (this.topDelta * fraction).toInt()
        mlp.bottomMargin = (this.bottomBase.first as Number).toInt() + (this.bottomDelta * fraction).toInt()
        this.view.layoutParams = mlp
    }
}
