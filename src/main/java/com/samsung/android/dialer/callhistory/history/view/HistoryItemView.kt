/*
 * Wraps a call-history row so that list selection and focus highlighting fit it. The list's
 * selector is moved below a visible sub header, and after each layout the focus highlight of the
 * inner history item takes its corner radii from the rounded container. Clicks also briefly show
 * the inner item as pressed.
 */
package com.samsung.android.dialer.callhistory.history.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import highlight.FocusHighlightUtils

class HistoryItemView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), AbsListView.SelectionBoundsAdjuster {
    /**
     * Off by default; while it is false, onLayout leaves the focus highlight's corners unchanged.
     */
    var roundHistoryItemFocus = false

    var historyItem: View? = null

    override fun onFinishInflate() {
        // A value set before inflation finishes is kept; otherwise the history_item child is
        // looked up once here.
        if (historyItem == null) {
            historyItem = findViewById<View>(R.id.history_item)
        }
        super.onFinishInflate()
    }

    /**
     * Called by AbsListView when it places the selector. Example: a visible sub header measured at
     * 48 px moves a top of 0 to 48, so the selector skips the header.
     */
    override fun adjustListItemSelectionBounds(bounds: Rect) {
        val subHeader: View? = findViewById<View>(R.id.sub_header)
        if (subHeader != null && subHeader.visibility == VISIBLE) {
            bounds.top = bounds.top + subHeader.measuredHeight
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        val focusTarget = historyItem?.takeIf { roundHistoryItemFocus && it.isFocusable }
            ?.takeIf { FocusHighlightUtils.getHighlightDrawable(it) != null }

        if (focusTarget != null) {
            val radius = resources.getDimension(R.dimen.sesl_rounded_corner_radius)
            // Whenever a focus target is found, the layout must contain a history_item_container
            // that is a RoundedCornerLinearLayout, or this cast throws.
            val roundedCorners =
                (findViewById<View>(R.id.history_item_container) as RoundedCornerLinearLayout).roundedCorners
            // Example: roundedCorners 5 gives radius for all four values (5 and 3 is 1, 5 and 12
            // is 4), while 2 gives radius for the first two values and 0 for the last two.
            FocusHighlightUtils.applyRoundedCorners(
                focusTarget,
                if ((roundedCorners and 3) != 0) radius else 0f,
                if ((roundedCorners and 3) != 0) radius else 0f,
                if ((roundedCorners and 12) != 0) radius else 0f,
                if ((roundedCorners and 12) != 0) radius else 0f
            )
        }
    }

    override fun performClick(): Boolean {
        historyItem?.let { it ->
            it.isPressed = true
            // The pressed state is set before the click is handled and cleared 200 ms later.
            it.postDelayed({ it.isPressed = false }, 200)
        }
        return super.performClick()
    }
}
