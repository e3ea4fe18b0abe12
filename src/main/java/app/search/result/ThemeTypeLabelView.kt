/*
 * A horizontal label that pairs a small square letter badge with a single-line value text. The
 * init block builds and styles both TextViews and adds the badge first, so it sits on the start
 * side. The setters only restyle the views afterwards: the badge background colour, its letter,
 * and the value text and its colour.
 */
package app.search.result

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class ThemeTypeLabelView(
        context: Context,
) : LinearLayout(context) {
    private val letterView: TextView
    private val valueView: TextView

    init {
        setOrientation(HORIZONTAL)
        setGravity(Gravity.CENTER_VERTICAL)

        val textView = TextView(context)
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        textView.setGravity(Gravity.CENTER)
        textView.setTextAppearance(2132017793)
        textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(2131166978).toFloat(),
        )
        textView.setAllCaps(true)
        textView.setTextColor(context.getColor(2131100772))
        this.letterView = textView

        val textView2 = TextView(context)
        textView2.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        textView2.setTextAppearance(2132017793)
        textView2.setGravity(Gravity.CENTER_VERTICAL)
        textView2.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(2131166977).toFloat(),
        )
        textView2.setSingleLine(true)
        this.valueView = textView2

        // The badge gets the same dimension for width and height, which keeps it square whatever
        // the letter's width. Its end margin sets the gap before the value text.
        val dimensionPixelSize = context.getResources().getDimensionPixelSize(2131166981)
        val layoutParams =
                LinearLayout.LayoutParams(
                        dimensionPixelSize,
                        dimensionPixelSize,
                )
        layoutParams.setMarginEnd(
                context.getResources().getDimensionPixelSize(2131166979),
        )
        addView(this.letterView, layoutParams)
        addView(this.valueView)
    }

    fun setIconColor(color: Int) {
        // Each call creates a new rounded GradientDrawable, so the colour can change without
        // affecting a drawable shared with other views.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(color)
        val dimensionPixelSize = getContext().getResources().getDimensionPixelSize(2131166980)
        gradientDrawable.setCornerRadius(dimensionPixelSize.toFloat())
        this.letterView.setBackground(gradientDrawable)
    }

    fun setIconLetter(themeType: OrderType) {
        // DELIVERY shows D; every other OrderType shows R. setAllCaps would uppercase any letter
        // anyway.
        this.letterView.setText(if (themeType == OrderType.DELIVERY) "D" else "R")
    }

    fun setText(text: CharSequence?) {
        this.valueView.setText(text)
    }

    fun setTextColor(color: Int) {
        this.valueView.setTextColor(color)
    }
}
