/*
 * Sets up a rounded-corner tip card after inflation. Its title and two buttons get one text size,
 * taken from a dimension resource and scaled by the font scale up to 1.3. Each button gets a
 * spoken description and button shapes. A divider child is shown or hidden, and both buttons may
 * be recolored, based on CalendarLayoutUtils checks.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.calendar.CalendarLayoutUtils
import com.samsung.android.dialtacts.common.widget.RoundedCornerRelativeLayout
import com.samsung.android.sem.semSetButtonShapeEnabled

class CallLogSmartTipLayout(context: Context, attrs: AttributeSet?) : RoundedCornerRelativeLayout(context, attrs) {

    init {
        setRoundedCorners(15)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Caps the scale so large font settings cannot grow the text without bound: a system scale
        // of 1.5 becomes 1.3, while 1.0 stays 1.0.
        val fontScale = Math.min(context.getResources().getConfiguration().fontScale, 1.3f)
        // For example, a 40px dimension at scale 1.3 gives 52f, which is applied below in raw
        // pixels.
        val fontScaleSize = getResources().getDimensionPixelSize(2131168143) * fontScale

        // Children exist only once inflation is finished, and !! throws if this id is missing from
        // the layout.
        val smartTipTitle = findViewById<TextView>(2131363725)!!
        smartTipTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontScaleSize)

        val positiveButton = findViewById<TextView>(2131363724)!!
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontScaleSize)
        // Joins the button's own string and a shared trailing string with ", ".
        positiveButton.setContentDescription(positiveButton.getContext().getString(2131952747) + ", " + positiveButton.getContext().getString(2131951783))
        positiveButton.semSetButtonShapeEnabled(true)

        val negativeButton = findViewById<TextView>(2131363726)!!
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontScaleSize)
        negativeButton.setContentDescription(negativeButton.getContext().getString(2131953340) + ", " + negativeButton.getContext().getString(2131951783))
        negativeButton.semSetButtonShapeEnabled(true)

        // GONE also frees the divider's space in the layout.
        findViewById<View>(2131363723)!!.setVisibility(if (!CalendarLayoutUtils.showDivider()) View.GONE else View.VISIBLE)
        // When false, the buttons keep the text colors set by the layout.
        if (CalendarLayoutUtils.useCustomButtonColor()) {
            negativeButton.setTextColor(getContext().getColor(2131100787))
            positiveButton.setTextColor(getContext().getColor(2131100787))
        }
    }
}
