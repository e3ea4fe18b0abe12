/*
 * Draws a rounded, shadowed card over a LinearLayout. The CardShadowHelper is set up once in init,
 * then painted after the children in every dispatchDraw, sized to the current canvas clip.
 */
package com.samsung.android.dialer.callhistory.calllog.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

import app.cache.DialerUtils

import com.samsung.android.dialer.R

import app.roundedcorner.CardShadowHelper

class YellowPageCardView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    val cardBackground = CardShadowHelper(context, 0)

    init {
        cardBackground.setCornerRadius(15)
        cardBackground.setShadow(
            15,
            context.getColor(R.color.contact_detail_card_background_color)
        )
        DialerUtils.applyDarkBackground(this)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // getClipBounds writes the clip rectangle into the helper's bounds, so the card follows
        // whatever area is drawn in each pass.
        canvas.getClipBounds(cardBackground.bounds)
        cardBackground.draw(canvas)
    }
}
