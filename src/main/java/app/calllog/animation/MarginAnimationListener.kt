/*
 * Moves a view group's start, top and bottom margins together with a float animator. Each margin
 * is its start value plus its delta times the animated value, truncated to an int, so a start of
 * 16 with a delta of 8 at 0.5 gives 20.
 */
package app.calllog.animation

import android.animation.ValueAnimator
import android.view.ViewGroup

class MarginAnimationListener(
    private val view: ViewGroup,
    private val params: ViewGroup.MarginLayoutParams,
    private val startMarginStart: Int,
    private val marginStartDelta: Int,
    private val startTopMargin: Int,
    private val topMarginDelta: Int,
    private val startBottomMargin: Int,
    private val bottomMarginDelta: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val currentAnimIter = valueAnimator.animatedValue as Float
        params.marginStart = startMarginStart + (marginStartDelta * currentAnimIter).toInt()
        params.topMargin = startTopMargin + (topMarginDelta * currentAnimIter).toInt()
        params.bottomMargin = startBottomMargin + (bottomMarginDelta * currentAnimIter).toInt()
        // Setting layoutParams again makes the view request a new layout, which applies the
        // changed margins.
        view.layoutParams = params
    }
}
