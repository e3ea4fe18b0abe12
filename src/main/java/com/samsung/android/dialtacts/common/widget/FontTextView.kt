/*
 * A TextView that scales its XML text size by the system font scale, but only up to a cap chosen
 * by a 1-based step attribute. It first recovers the unscaled size by dividing the current size by
 * the density and the font scale, then multiplies it by the smaller of the font scale and the cap.
 */
package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import app.zenlarel.ResourceAttrs

class FontTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        context.theme.obtainStyledAttributes(
            attrs,
            ResourceAttrs.iconAttrs,
            0,
            0
        )
            .let {
                val step = try {
                    // The step defaults to 7, which gives a cap of 1.7; values outside 1..8 are
                    // outside the table below.
                    it.getInt(0, 7)
                } finally {
                    it.recycle()
                }
                val systemFontSize: Float = getContext().resources.configuration.fontScale
                // Example: textSize 56 px at density 2 and font scale 2.0 gives 14; with step 7
                // the size becomes 14 × 1.7 = 23.8 dp, while at scale 1.5 it becomes 21 dp.
                val currentFontSize: Float = Math.round(textSize / paint.density / systemFontSize).toFloat()
                // Upper limit of the font scale for each step (1-based).
                val maxFontScaleSteps = floatArrayOf(
                    0.8f,
                    0.9f,
                    1.0f,
                    1.15f,
                    1.3f,
                    1.5f,
                    1.7f,
                    2.0f
                )

                val maxScale: Float = maxFontScaleSteps[step - 1]
                if (systemFontSize > maxScale) {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, currentFontSize * maxScale)
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, currentFontSize * systemFontSize)
                }
            }
    }
}
