/*
 * A LinearLayout that puts its visible children in one row when their natural widths plus a fixed
 * gap fit its measured width, and stacks them otherwise. Each measure pass measures twice. The
 * first pass finds the layout's own width and each child's unconstrained width. The second runs
 * after the orientation, the first visible child's margins and the TextView max widths are set.
 */
package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.samsung.android.dialer.R

class FlexibleOrientationLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val childList: MutableList<View> = ArrayList()
        var childTotalWidth = 0
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView.visibility != View.GONE) {
                childList.add(childView)
                // An UNSPECIFIED width gives each child its natural width, not the width the
                // layout would allow.
                measureChild(
                    childView,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    heightMeasureSpec
                )
                childTotalWidth += childView.measuredWidth
            }
        }
        // With no visible children, the first measurement stands and nothing is changed.
        if (childList.isEmpty()) {
            return
        }

        val horizontalMargin = context.resources.getDimensionPixelSize(
            R.dimen.inline_cue_margin_between_buttons
        )
        // Children are stacked vertically when they do not fit side by side.
        orientation =
            if (childTotalWidth + horizontalMargin <= measuredWidth) HORIZONTAL else VERTICAL

        // Only the first visible child gets the gap: an end margin in a row, a bottom margin in a
        // column.
        val layoutParams = childList[0].layoutParams as MarginLayoutParams
        if (orientation == HORIZONTAL) {
            layoutParams.marginEnd = horizontalMargin
            layoutParams.bottomMargin = 0
            val textView = childList.filter { it is TextView }.map { it as TextView }
            textView.forEach {
                it.maxWidth = Integer.MAX_VALUE
            }
        } else {
            layoutParams.marginEnd = 0
            layoutParams.bottomMargin = context.resources.getDimensionPixelSize(
                R.dimen.inline_cue_margin_between_buttons_vertical
            )
            val textView = childList.filter { it is TextView }.map { it as TextView }
            textView.forEach {
                // In a column, text views are capped at the layout's width so long labels wrap
                // within it.
                it.maxWidth = measuredWidth
            }
        }
        childList[0].layoutParams = layoutParams
        // Measures again so the new orientation, margins and max widths take effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
