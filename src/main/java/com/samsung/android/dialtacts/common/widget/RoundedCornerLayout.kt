/*
 * A LinearLayout that paints fixed rounded corners in the action bar tab colour over its children,
 * and passes each layout to a ContactCard helper. Corners and colour are set only at construction,
 * since the class has no setters for them.
 */
package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

import app.delegate.ContactCard
import app.roundedcorner.CardShadowHelper

import com.samsung.android.dialer.R

class RoundedCornerLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val layoutHelper: ContactCard =
        ContactCard(this)
    private val roundedCorner = CardShadowHelper(context, 0)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        roundedCorner.let { helper: CardShadowHelper ->
            canvas.getClipBounds(helper.clipBounds)
            helper.drawClipped(canvas)
        }
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        layoutHelper.update()
    }

    /**
     * This init block sits after the property initializers, so roundedCorner already exists when
     * it is configured here.
     */
    init {
        roundedCorner.setRoundedCorners(15)
        roundedCorner.configure(15, getContext().getColor(R.color.action_bar_tab_color))
    }

}
