/*
 * A FrameLayout that paints rounded corners over its children inside a rectangle inset left and
 * right by a padding read once from a styled attribute. updateCorners takes only the colour from
 * the caller, while setRoundedCorners still changes which corners the helper rounds.
 */
package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout

import app.zenlarel.ResourceAttrs
import app.roundedcorner.CardShadowHelper
import app.search.RoundedCornerTarget

import com.samsung.android.dialer.R

class RoundedCornerFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), RoundedCornerTarget {
    private val roundedCornerPadding: Int
    private val roundedCorner: CardShadowHelper = CardShadowHelper(context, 0)

    init {
        // The night-mode flag is read but not used.
        context.resources.getBoolean(R.bool.night_mode)
        val array = context.obtainStyledAttributes(attrs, ResourceAttrs.marginAttrs)
        // Read once during construction; when the attribute is absent it is 0, and the corners
        // span the full width.
        roundedCornerPadding = array.getDimensionPixelSize(0, 0)
        array.recycle()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Example: padding 24 on a 400 px wide layout draws over 24,0 to 376,height, after the
        // children.
        roundedCorner.let { helper ->
            helper.draw(
                canvas, Rect(
                    roundedCornerPadding,
                    0,
                    width - roundedCornerPadding,
                    getHeight()
                )
            )
        }
    }

    // Always applies to all corners; only the color is taken from the caller.
    override fun updateCorners(radius: Int, color: Int) {
        roundedCorner.configure(15, color)
    }

    override fun setRoundedCorners(corners: Int) {
        roundedCorner.setRoundedCorners(corners)
    }

    override fun getRoundedCorners(): Int {
        return roundedCorner.corners
    }
}
