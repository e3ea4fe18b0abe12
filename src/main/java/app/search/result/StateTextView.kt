package app.search.result

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.samsung.android.dialer.R

/**
 * A selectable filter chip of the places screen: one line of text whose look follows whether its
 * filter is in the selection, and whose spoken description says so.
 */
class StateTextView(context: Context?) : TextView(context) {

    init {
        isFocusable = true
        isClickable = true
        maxLines = 1
    }

    /** Shows the filter's title; the description follows the current selection state. */
    fun setTitle(title: CharSequence?) {
        text = title
        contentDescription = buildContentDescription(title?.toString() ?: "", isSelected)
    }

    /** Selected chips are drawn in their selected state with bold text. */
    fun setAppearance(selected: Boolean) {
        isSelected = selected
        setTypeface(Typeface.create(typeface, Typeface.NORMAL), if (selected) Typeface.BOLD else Typeface.NORMAL)
        contentDescription = buildContentDescription(text?.toString() ?: "", selected)
    }

    /** The chip's title followed by its selection state, as accessibility reads it. */
    fun buildContentDescription(text: String, selected: Boolean): String =
        context.getString(if (selected) R.string.places_filter_selected else R.string.places_filter_not_selected, text)
}
