/*
 * Draws an empty view and then paints rounded corners over it with a CardShadowHelper, inside a
 * rectangle inset on the left and right by a horizontal padding. The padding in use is the larger
 * of a settable value and a lazily computed default, so callers can widen the inset but never
 * narrow it. setRoundedCorners chooses the corners, and setRoundedCornerColor colours whichever
 * corners are set at that moment, so call it second.
 */
package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import app.callhistory.DeferredTask
import app.common.util.DataUsageUtils
import app.roundedcorner.CardShadowHelper

class BorderlessRoundedCornerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * The default padding is computed on first read, and the initializer of
     * roundedCornerPaddingHorizontal reads it during construction, so this declaration must stay
     * above that one.
     */
    private val horizontalPaddingLazy = DataUsageUtils.createLazy(DeferredTask(29, this))

    private val roundedCorner: CardShadowHelper = CardShadowHelper(context, 0)

    // Never smaller than the default horizontal padding.
    var roundedCornerPaddingHorizontal: Int = paddingHorizontal
        get() = if (field < paddingHorizontal) paddingHorizontal else field
        set(value) {
            field = value
        }

    private val paddingHorizontal: Int
        get() = (horizontalPaddingLazy.value as Number).toInt()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val i: Int = roundedCornerPaddingHorizontal
        val height: Int = getHeight()
        // The corners are painted after super.dispatchDraw, so they sit on top of any content.
        // Example: width 400 with padding 16 gives the rect 16,0 to 384,height.
        roundedCorner.draw(canvas, Rect(i, 0, getWidth() - roundedCornerPaddingHorizontal, height))
    }

    fun setRoundedCorners(corners: Int) {
        roundedCorner.setRoundedCorners(corners)
    }

    /** Colours the outside of the corners chosen by setRoundedCorners. */
    fun setRoundedCornerColor(color: Int) {
        roundedCorner.setRoundedCornerColor(roundedCorner.getRoundedCorners(), color)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
