/*
 * Fixes the first-run title at construction: at most two lines, the title text appearance, the
 * primary text colour, the hero string, and a pixel size from a dimension resource, set after the
 * appearance so it overrides the appearance's size.
 */
package com.samsung.android.dialer.places.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import com.samsung.android.dialer.R

class PlacesFTUTitleTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {
    init {
        setMaxLines(2)
        isSingleLine = false
        setTextAppearance(R.style.SucTextAppearance_RegularTextTheme_Title_R)
        setTextColor(context.resources.getColor(R.color.primary_text_color, context.theme))
        setText(R.string.ftu_hero_text)
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimensionPixelSize(R.dimen.common_radius_border_stroke_size_3).toFloat()
        )
    }
}
