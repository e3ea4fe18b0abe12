/*
 * Measures how wide its text would be on one line by summing per-character advance widths from its
 * paint, ignoring wrapping and padding. Empty text gives 0.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class CallLogTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {

    fun getSingleLineMaxWidth(): Float {
        val textWidths = FloatArray(text.length)
        paint.getTextWidths(text.toString(), textWidths)

        var width = 0f
        for (w in textWidths) {
            width += w
        }

        return width
    }
}
