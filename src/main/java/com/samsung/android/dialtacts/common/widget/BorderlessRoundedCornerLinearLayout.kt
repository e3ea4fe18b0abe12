/*
 * Overlays rounded corners on a LinearLayout's children by delegating to a CardShadowHelper; the
 * corner mask and color go to the helper, which draws after the children on each dispatchDraw.
 */
package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

import app.search2.RoundedCardView

import app.roundedcorner.CardShadowHelper

class BorderlessRoundedCornerLinearLayout(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    private val roundedCorner = CardShadowHelper(context, 0)

    fun setRoundedCornerColor(corners: Int, color: Int) {
        roundedCorner.setRoundedCornerColor(corners, color)
    }

    /**
     * Children draw first so the corners land on top of them; the canvas clip bounds are copied
     * into the helper's bounds just before drawing.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        canvas.getClipBounds(roundedCorner.roundedCornerBounds)
        roundedCorner.drawRoundedCorner(canvas)
    }

    fun getRoundedCorners(): Int {
        return roundedCorner.roundedCorners
    }

    fun setRoundedCorners(corners: Int) {
        roundedCorner.setRoundedCorners(corners)
    }
}
