/*
 * Handles the keyboard action key for two kinds of text field, chosen by the type code. For types
 * 0 and 1 the target is an AlertDialog and the key stands in for pressing its button. For any
 * other type the target is a SpeedDialSearchManager and the key closes the keyboard and shows the
 * search dropdown.
 */
package app.addtocontacts.dialog

import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui2.InputMethodUtils
import speeddial.ui.SpeedDialSearchManager

/**
 * Types 0 and 1 expect an AlertDialog target, and any other type a SpeedDialSearchManager. A
 * mismatch throws ClassCastException.
 */
class SearchEditorActionListener(private val type: Int, val target: Any) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        when (type) {
            0, 1 -> {
                val alertDialog = target as AlertDialog
                // Action id 6 is consumed even when button -1 is disabled, so the editor's default
                // handling never runs for it.
                if (actionId == 6) {
                    if (alertDialog.getButton(-1).isEnabled) {
                        alertDialog.getButton(-1).performClick()
                    }
                    return true
                }
                return false
            }
            else -> {
                val searchManager = target as SpeedDialSearchManager
                // If the suggestion popup is already showing, only the keyboard is hidden;
                // otherwise focus is cleared and the dropdown opens with the presenter's current
                // display type.
                if (actionId == 3) {
                    InputMethodUtils.hideSoftInput(searchManager.searchTextView)
                    if (!searchManager.searchTextView.isPopupShowing) {
                        searchManager.searchTextView.clearFocus()
                        searchManager.searchTextView.setNormalHorizontalDisplayType(
                            searchManager.speedDialPresenter.getDisplayType()
                        )
                        searchManager.searchTextView.showDropDown()
                    }
                }
                // Returns false even after acting, so the editor's default handling still runs.
                return false
            }
        }
    }
}
