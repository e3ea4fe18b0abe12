/*
 * A rounded-corner container that, after each layout, copies its top and bottom corner setting
 * onto the focus highlight of its tag_item child.
 */
package com.samsung.android.dialer.tag.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import highlight.FocusHighlightUtils

class TagItemContainer(context: Context, attrs: AttributeSet?) : RoundedCornerLinearLayout(context, attrs) {
    fun updateItemCorners() {
        // The !! throws if the layout has no tag_item.
        val itemView = findViewById<View>(R.id.tag_item)!!
        // Items that are not focusable, or that have no highlight, are left alone.
        if (itemView.isFocusable && FocusHighlightUtils.getFocusHighlight(itemView) != null) {
            val radius = resources.getDimension(R.dimen.sesl_rounded_corner_radius)
            // Any bit of 3 rounds the top corners and any bit of 12 rounds the bottom ones. For
            // example, roundedCorners 12 gives a top of 0 and a bottom of radius.
            val topCorner = if (roundedCorners and 3 != 0) radius else 0.0f
            val bottomCorner = if (roundedCorners and 12 != 0) radius else 0.0f
            FocusHighlightUtils.setCornerRadii(itemView, topCorner, topCorner, bottomCorner, bottomCorner)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        updateItemCorners()
    }
}
