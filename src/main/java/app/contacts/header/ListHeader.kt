package app.contacts.header

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The section heading of a contact list row (the contact_list_item_header view): the list item
 * strategies show or hide it and set its heading text. The text goes to the header view itself
 * when it is a TextView, else to the first TextView inside it.
 */
class ListHeader(@JvmField val view: View?) {

    fun setVisibility(visibility: Int) {
        view?.visibility = visibility
    }

    fun setHeadingText(text: CharSequence?) {
        findText(view)?.text = text
    }

    private fun findText(v: View?): TextView? {
        if (v is TextView) return v
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                findText(v.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
