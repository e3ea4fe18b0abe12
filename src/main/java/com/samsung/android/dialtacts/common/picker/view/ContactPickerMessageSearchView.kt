/*
 * Contact search view variant that changes only its field's text direction and its query hint.
 */
package com.samsung.android.dialtacts.common.picker.view
import android.view.View
import com.samsung.android.dialer.R

import android.content.Context
import android.util.AttributeSet
import com.samsung.android.dialtacts.common.widget.ContactSearchView

class ContactPickerMessageSearchView(context: Context?, attrs: AttributeSet?) : ContactSearchView(context!!, attrs) {

    init {
        // The field lays out right-to-left once any strong RTL character appears, not only the
        // first.
        autoCompleteTextView.textDirection = View.TEXT_DIRECTION_ANY_RTL
    }

    override fun setHintText(context: Context) {
        setQueryHint(context.resources.getString(R.string.search_menu_search))
    }
}
