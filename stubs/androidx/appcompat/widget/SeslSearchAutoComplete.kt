package androidx.appcompat.widget

/**
 * Stands in for the SESL appcompat fork's SearchView.SearchAutoComplete.setNotCallShowSoftInput(notCall), which the
 * call-log picker's restored search view uses (app.calllog.picker.CallLogPickerFragment2): while set, the query field
 * does not bring up the soft keyboard by itself when it takes focus. On the real AndroidX SearchAutoComplete this is
 * TextView.setShowSoftInputOnFocus(!notCall) (the fork's own focus path is not served).
 */
fun SearchView.SearchAutoComplete.setNotCallShowSoftInput(notCall: Boolean) {
    showSoftInputOnFocus = !notCall
}
