package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

import app.search2.RoundedCardView

import k.d

/**
 * Each instance owns its own roundedCorner; every RoundedCardView call is forwarded to it
 * unchanged.
 */
class BorderlessRoundedCornerLinearLayout(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet), RoundedCardView {
    private val roundedCorner = d(context)

    override fun setRoundedCornerColor(corners: Int, color: Int) {
        roundedCorner.d(corners, color)
    }

    public override fun dispatchDraw(canvas: Canvas) {
        // The children are drawn first, so whatever roundedCorner draws lands on top of them.
        super.dispatchDraw(canvas)
        // getClipBounds writes the current clip into roundedCorner.k before c reads the canvas.
        canvas.getClipBounds(roundedCorner.k)
        roundedCorner.c(canvas)
    }

    fun getRoundedCorners(): Int {
        return roundedCorner.j
    }

    override fun setRoundedCorners(corners: Int) {
        roundedCorner.e(corners)
    }
}
