package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

import app.contactdetail.ContactDetailUtils

import com.samsung.android.dialer.R

import app.roundedcorner.CardShadowHelper

class QuantumContactsCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val cardShadow: CardShadowHelper

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    init {
        cardShadow = CardShadowHelper(context, 0).also {
            it.setRoundedCorners(15)
            it.setRoundedCornerColor(15, context.getColor(R.color.dialtacts_background_color))
        }
        ContactDetailUtils.applyDarkBackground(this)
    }

    /**
     * Corners are drawn after the children so they cover child content. The clip bounds are copied
     * in every frame, so the corners follow the current drawing area.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val cardShadowHelper = cardShadow
        canvas.getClipBounds(cardShadowHelper.roundedCornerBounds)
        cardShadowHelper.drawRoundedCorner(canvas)
    }
}
