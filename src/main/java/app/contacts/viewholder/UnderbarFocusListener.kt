/*
 * Styles the search field's underbar by focus state: a secondary text color and a taller height
 * while focused, and the navigation bar color with the default height otherwise. Colors and
 * dimensions are resolved through the edit text's context, and the view passed to the callback is
 * not used.
 */
package app.contacts.viewholder

import android.view.View
import com.samsung.android.dialer.R
import com.samsung.android.dialer.speeddial.view.speeddialsearch.SpeedDialSearchEditText

// Switches the underbar's color and height when the search field gains or loses focus.
class UnderbarFocusListener(
    val underbar: View,
    val editText: SpeedDialSearchEditText
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val layoutParams = underbar.layoutParams
        if (hasFocus) {
            underbar.setBackgroundColor(editText.context.getColor(R.color.secondary_text_color))
            layoutParams.height = editText.context.resources.getDimensionPixelOffset(R.dimen.dialtopicon_search_view_underbar_height)
        } else {
            underbar.setBackgroundColor(editText.context.getColor(R.color.navigation_bar_color))
            layoutParams.height = editText.context.resources.getDimensionPixelOffset(R.dimen.dialtopicon_search_view_underbar_default_height)
        }
        // Assigning the params back applies the new height; changing the object alone does not
        // request a new layout.
        underbar.layoutParams = layoutParams
    }
}
