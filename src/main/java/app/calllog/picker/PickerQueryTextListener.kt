package app.calllog.picker

import androidx.appcompat.widget.SearchView
import app.Logger2
import app.calllog7.FenvoTiaImpl
import com.samsung.android.dialtacts.common.widget.ContactSearchView

/**
 * The call-log picker's search field listener (kind 7, the only one built: CallLogPickerFragment2's search view).
 * Every change of the text searches the call logs through the picker controller's list holder
 * (FenvoTiaImpl.searchCallLogs: an empty text restores the whole list); submitting only takes the focus, and with it
 * the keyboard, off the field.
 */
class PickerQueryTextListener(
    val kind: Int,
    private val searchView: ContactSearchView,
    private val picker: CallLogPickerFragment2,
) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String?): Boolean {
        Logger2.info("CallLogPicker", "onQueryTextChange")
        // The list shows the search's rows while there is text (the fragment keeps that in its
        // adapter's searching, which is also what lets the search's results through), else all rows.
        picker.pickerFragment.onSelectAllChanged(!newText.isNullOrBlank())
        (picker.host.listHolder.value as FenvoTiaImpl).searchCallLogs(newText ?: "")
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        searchView.clearFocus()
        return true
    }
}
