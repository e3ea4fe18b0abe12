/*
 * A RelativeLayout that acts as a RoundedCornerTarget by forwarding corner reads, sets and updates
 * to a CardShadowHelper. After the children draw, the canvas's current clip bounds are copied into
 * the helper's clipBounds before drawClip runs, so the helper works from this pass's clip.
 */
package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.search.RoundedCornerTarget
import app.roundedcorner.CardShadowHelper

open class RoundedCornerRelativeLayout(context: Context, attrs: AttributeSet?)
    : RelativeLayout(context, attrs), RoundedCornerTarget {

    @JvmField
    val roundedCorner = CardShadowHelper(context, 0)

    override fun getRoundedCorners(): Int = roundedCorner.roundedCorners

    override fun setRoundedCorners(corners: Int) {
        roundedCorner.setCorners(corners)
    }

    override fun updateCorners(flags: Int, cornerRadius: Int) {
        roundedCorner.updateCorners(flags, cornerRadius)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        canvas.getClipBounds(roundedCorner.clipBounds)
        roundedCorner.drawClip(canvas)
    }
}
