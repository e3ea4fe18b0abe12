/*
 * Caps the width of a LinearLayout at maxWidth. The constructor reads one boolean style attribute
 * that decides whether padding is added on top of that cap. Changing maxWidth requests a new
 * layout. onMeasure then measures with an EXACTLY width, computed by b2_2.j from the incoming
 * size, the suggested minimum and the cap.
 */
package com.google.android.material.appbar.internal

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.protobuf.b2_2
import com.samsung.android.dialer.R.styleable as GroupListCallback

class MaxWidthLinearLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    val excludePaddingFromMaxWidth: Boolean

    var maxWidth: Int = 0
        set(value) {
            // Only a real change triggers requestLayout, so setting the same value again costs no
            // layout pass.
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    init {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, GroupListCallback.MaxWidthLinearLayout)
        // Index 0 of the styleable array; when false, maxWidth bounds the whole width including
        // padding.
        excludePaddingFromMaxWidth = typedArray.getBoolean(0, false)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val limit = if (excludePaddingFromMaxWidth) {
            // Example: maxWidth 400 with 16 padding on each side gives 432, leaving 400 for
            // content.
            maxWidth + paddingLeft + paddingRight
        } else {
            maxWidth
        }
        
        // A maxWidth of 0, or a non-positive limit, means no cap.
        val finalMaxWidth = if (maxWidth != 0 && limit > 0) limit else Integer.MAX_VALUE
        
        // The incoming mode is dropped, so AT_MOST or UNSPECIFIED widths become exact.
        val newWidthSpec = MeasureSpec.makeMeasureSpec(
            b2_2.j(
                MeasureSpec.getSize(widthMeasureSpec),
                suggestedMinimumWidth,
                finalMaxWidth
            ),
            MeasureSpec.EXACTLY
        )
        
        super.onMeasure(newWidthSpec, heightMeasureSpec)
    }
}
