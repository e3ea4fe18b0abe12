package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.contactcard.QuantumContactsItem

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
     * Shows the item's text in one row; an empty text hides the card. The row is rebuilt on every
     * bind so rows never stack. A tap starts the item's intent (IntentClickListener); on a
     * read-only screen the listener stays but the card ignores taps.
     */
    fun bind(item: QuantumContactsItem, readOnly: Boolean) {
        if (item.text.length > 0) {
            removeAllViews()
            val view = LayoutInflater.from(context).inflate(R.layout.quantum_contacts_card_item, this, false)
            addView(view)
            view.findViewById<TextView>(R.id.text)!!.text = item.text
            setOnClickListener(IntentClickListener(this, item, 4))
            isClickable = !readOnly
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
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
