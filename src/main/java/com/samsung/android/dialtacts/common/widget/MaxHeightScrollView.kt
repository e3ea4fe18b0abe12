/*
 * Caps a ScrollView's height at maxHeight, which is read in pixels from the first
 * StyleableAttrs.ATTRS_CORNER attribute at construction and can be replaced by setMaxHeight; zero
 * or less leaves measuring unchanged.
 */
package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

import fragment.StyleableAttrs

class MaxHeightScrollView(context: Context, attributeSet: AttributeSet) : ScrollView(context, attributeSet) {
    private var maxHeight = 0

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight > 0) {
            // Int.MIN_VALUE is MeasureSpec.AT_MOST, so shorter content stays short; with maxHeight
            // 400, content of 900 measures 400 and scrolls.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, Int.MIN_VALUE))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setMaxHeight(height: Int) {
        maxHeight = height
    }

    init {
        val obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.ATTRS_CORNER, 0, 0)
        maxHeight = obtainStyledAttributes.getDimensionPixelSize(0, 0)
        obtainStyledAttributes.recycle()
    }
}
