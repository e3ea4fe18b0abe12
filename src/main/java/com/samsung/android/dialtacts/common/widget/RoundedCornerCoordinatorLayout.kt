/*
 * A CoordinatorLayout that paints rounded corners over its children inside a rectangle inset left
 * and right by a horizontal padding. Both the corner helper and the default padding are created
 * lazily through LayoutValueSupplier. The padding in use never drops below that default. Corner
 * choice and colour go through the RoundedCornerTarget methods to the same lazily created helper.
 */
package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet

import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.common.util.DataUsageUtils
import app.roundedcorner.CardShadowHelper
import app.search.LayoutValueSupplier
import app.search.RoundedCornerTarget

class RoundedCornerCoordinatorLayout(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout(context, attrs), RoundedCornerTarget {

    /**
     * The initializer of roundedCornerPaddingHorizontal reads this during construction, so it must
     * be declared above it.
     */
    private val paddingHorizontalLazy = DataUsageUtils.createLazy(LayoutValueSupplier(this, 1))

    // Never smaller than the default horizontal padding.
    var roundedCornerPaddingHorizontal: Int = paddingHorizontal
        get() = if (field < paddingHorizontal) paddingHorizontal else field
        set(value) {
            field = value
        }

    private val paddingHorizontal: Int
        get() = (paddingHorizontalLazy.value as Number).toInt()

    /**
     * The helper is created on first use: the first draw or the first corner call.
     */
    private val roundedCornerLazy = DataUsageUtils.createLazy(LayoutValueSupplier(this, 0))

    private val seslRoundedCorner: CardShadowHelper
        get() = roundedCornerLazy.value as CardShadowHelper

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val i: Int = roundedCornerPaddingHorizontal
        val height = height
        // Example: width 360 with padding 12 gives the rect 12,0 to 348,height.
        val rect = Rect(i, 0, width - roundedCornerPaddingHorizontal,  height)
        seslRoundedCorner.draw(canvas, rect)
    }

    override fun updateCorners(radius: Int, color: Int) {
        seslRoundedCorner.configure(radius, color)
    }

    /** Same as updateCorners: the corners to round and the colour painted behind them. */
    fun setRoundedCornerColor(radius: Int, color: Int) {
        updateCorners(radius, color)
    }

    override fun setRoundedCorners(value: Int) {
        seslRoundedCorner.setRoundedCorners(value)
    }

    override fun getRoundedCorners(): Int {
        return seslRoundedCorner.corners
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
