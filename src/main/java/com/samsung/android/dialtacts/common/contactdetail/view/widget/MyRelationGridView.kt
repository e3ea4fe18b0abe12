package com.samsung.android.dialtacts.common.contactdetail.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * The contact info card's relationship grid. It sits inside the scrolling detail screen, so it
 * does not scroll itself: it measures to the full height of all its rows.
 */
class MyRelationGridView(context: Context, attrs: AttributeSet?) : GridView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The largest AT_MOST size lets every row be measured, so the grid's height is the sum
        // of its rows.
        val fullHeightSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, fullHeightSpec)
    }
}
