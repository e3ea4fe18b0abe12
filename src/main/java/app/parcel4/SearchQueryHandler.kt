package app.parcel4

import android.content.Context
import android.util.AttributeSet
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView

/**
 * The search field the contact search views build on: the AndroidX SearchView, with its query
 * text field exposed and its iconified state re-appliable from a posted task.
 */
open class SearchQueryHandler(context: Context, attrs: AttributeSet?) : SearchView(context, attrs) {

    /** The SearchView's own query text field. */
    val searchSrcTextView: AutoCompleteTextView
        get() = findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)!!

    /** The iconified state last applied: true while the view is collapsed to its search icon. */
    @JvmField
    var state: Boolean = isIconified

    /**
     * Applies the given iconified state; an unchanged state leaves the query and the
     * views as they are.
     */
    fun updateState(iconified: Boolean) {
        state = iconified
        if (iconified != isIconified) {
            isIconified = iconified
        }
    }
}
