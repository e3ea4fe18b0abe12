/*
 * A list row that moves the top of its selection highlight down by a visible header's measured
 * height, so the header stays outside the highlight.
 */
package com.samsung.android.dialer.detail.history.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import com.samsung.android.dialer.R

class HistoryItemView(
    context: Context?,
    attributeSet: AttributeSet?
) :
    LinearLayout(context, attributeSet), AbsListView.SelectionBoundsAdjuster {
    override fun adjustListItemSelectionBounds(bounds: Rect) {
        val layout: View? = findViewById(R.id.phone_history_header)
        if (layout != null && layout.visibility == VISIBLE) {
            bounds.top += layout.measuredHeight
        }
    }
}
