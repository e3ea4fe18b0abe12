/*
 * A ConstraintLayout that paints rounded corners over its children with one CardShadowHelper, and
 * passes each layout to a ContactCard helper. The corners drawn come from the current clip bounds.
 * The corners and colour are set through the RoundedCornerTarget methods, and all of them act on
 * that same helper.
 */
package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import app.delegate.ContactCard
import app.roundedcorner.CardShadowHelper
import app.search.RoundedCornerTarget

import com.samsung.android.dialer.R

open class RoundedCornerConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), RoundedCornerTarget {
    private val layoutHelper: ContactCard =
        ContactCard(this)
    private val roundedCorner: CardShadowHelper = CardShadowHelper(context, 0)

    init {
        // The night-mode flag is read but not used.
        context.resources.getBoolean(R.bool.night_mode)
    }

    /**
     * Corners are painted after the children, so they cover child content at the edges; being
     * final, subclasses cannot reorder this.
     */
    final override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        roundedCorner.let { helper: CardShadowHelper ->
            canvas.getClipBounds(helper.clipBounds)
            helper.drawClipped(canvas)
        }
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Called after super.onLayout, so the helper sees the children already placed.
        layoutHelper.update()
    }

    final override fun updateCorners(radius: Int, color: Int) {
        roundedCorner.configure(radius, color)
    }

    /** Same as updateCorners: the corners to round and the colour painted behind them. */
    fun setRoundedCornerColor(radius: Int, color: Int) {
        updateCorners(radius, color)
    }

    override fun setRoundedCorners(corners: Int) {
        roundedCorner.setRoundedCorners(corners)
    }

    override fun getRoundedCorners(): Int {
        return roundedCorner.corners
    }
}
