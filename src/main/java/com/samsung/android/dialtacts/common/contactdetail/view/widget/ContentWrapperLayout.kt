/*
 * Checks that a horizontal row inflated from XML has exactly three children, with a PaddingView at
 * each end around any center view, then passes all three to ScreenUtils.applyRatioWeights. The
 * orientation is checked at construction and the children only after inflation, and any mismatch
 * throws IllegalArgumentException.
 */
package com.samsung.android.dialtacts.common.contactdetail.view.widget

import app.calendar.ScreenUtils
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class ContentWrapperLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    init {
        // LinearLayout defaults to horizontal, so a layout that sets no orientation passes; only
        // an explicit vertical one throws.
        if (orientation != HORIZONTAL) {
            throw IllegalArgumentException(
                "In ContentWrapperLayout, only horizontal orientation is allowed.".toString()
            )
        }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        val childCount: Int = getChildCount()
        if (childCount != 3) {
            throw IllegalArgumentException(
                ("ContentWrapperLayout should have only three child views. Current child count : " +
                    childCount).toString()
            )
        }
        val centerView: View = getChildAt(1)
        val startPaddingChild: View = getChildAt(0)
        val endPaddingChild: View = getChildAt(2)
        if (startPaddingChild !is PaddingView || endPaddingChild !is PaddingView) {
            throw IllegalArgumentException(
                ("child view at index 0 and 2 should be PaddingView. Child at index 0 is " +
                    startPaddingChild + " Child at index 2 is " + endPaddingChild).toString()
            )
        }
        ScreenUtils.applyRatioWeights(
            getContext(),
            centerView,
            startPaddingChild,
            endPaddingChild
        )
    }

    /**
     * A plain View whose type marks the two end children that the child check requires.
     */
    class PaddingView(context: Context, attrs: AttributeSet?) : View(context, attrs)
}
