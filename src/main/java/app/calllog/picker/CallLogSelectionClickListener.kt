/*
 * Handles clicks in the call log selection window: action 0 logs a screen event, looks up the
 * selected entry keyed by the clicked view's tag, and has the controller perform action 60 on it;
 * any other action deletes the clicked item from the window.
 */
package app.calllog.picker

import android.view.View
import app.SaLogger
import app.callhistory.DelegatingHolder
import com.samsung.android.dialer.calllog.view.picker.CallLogSelectionWindow

class CallLogSelectionClickListener(val selectionWindow: CallLogSelectionWindow, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // The tag must be a String key into selectedItems; a null view or a tag of another
                // type throws.
                val tag = view!!.tag as String
                val listener = selectionWindow.listener
                if (listener != null) {
                    SaLogger.sendScreenLog("310", "1853")
                    val selectionManager = listener.target as CallLogPickerSelectionManager
                    val listActionData = selectionManager.selectedItems[tag]
                    if (listActionData != null) {
                        selectionManager.controller.performAction(60, listActionData, null)
                    }
                }
            }

            else -> CallLogSelectionWindow.deleteItem(selectionWindow, view!!)
        }
    }
}
