/*
 * A speed dial search field that autocompletes from its own SpeedDialSearchAdapter and anchors its
 * suggestion popup to the search container. The popup is resized every time it opens. Choosing a
 * suggestion goes through replaceText, which leaves the caret after the new text.
 */
package com.samsung.android.dialer.speeddial.view.speeddialsearch

import android.content.Context
import android.text.Selection
import android.util.AttributeSet
import android.view.View
import android.widget.AutoCompleteTextView
import com.samsung.android.dialer.R
import app.calllog.picker.FocusChangeHandler
import speeddial.search.SpeedDialSearchAdapter

class SpeedDialSearchEditText(context: Context, attrs: AttributeSet?) : AutoCompleteTextView(context, attrs) {

    val searchAdapter = SpeedDialSearchAdapter(context)

    var normalHorizontalDisplayType = false

    companion object {
        // IME_FLAG_NO_EXTRACT_UI | IME_ACTION_SEARCH
        const val DEFAULT_FLAG = 0x10000003
    }

    init {
        setAdapter(searchAdapter)
        setDropDownAnchor(R.id.spdl_search_container)
        imeOptions = DEFAULT_FLAG
        isSoundEffectsEnabled = false
    }

    /**
     * The composing text is cleared first so that a pending IME composition is not merged into the
     * chosen text. The selection is then collapsed to the text's length, so the caret sits at the
     * end.
     */
    public override fun replaceText(text: CharSequence) {
        clearComposingText()
        setText(text)
        val editable = this.getText()
        Selection.setSelection(editable, editable.length)
    }

    fun setFocusChangeListener(underbar: View) {
        setOnFocusChangeListener(FocusChangeHandler(1, this, underbar))
    }

    /**
     * The size is recomputed on every open. In normalHorizontalDisplayType mode the height is half
     * the list dimension (600 px gives 300) and the width is -2, which is WRAP_CONTENT. Otherwise
     * only the height is set, and the width keeps whatever it was. The vertical offset is applied
     * before super so the popup uses it.
     */
    override fun showDropDown() {
        val dimension = context.resources.getDimensionPixelOffset(R.dimen.c_spdl_popup_search_list_height)
        if (normalHorizontalDisplayType) {
            this.dropDownHeight = dimension / 2
            this.dropDownWidth = -2
        } else {
            this.dropDownHeight = dimension
        }
        dropDownVerticalOffset = resources.getDimensionPixelSize(R.dimen.c_spdl_edittext_popup_vertical_offset)
        super.showDropDown()
    }
}
