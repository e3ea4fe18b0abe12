package app.calllog.picker

import android.view.View
import app.common.StatisticLogger
import app.callhistory.DelegatingHolder as DelegatingHandler
import com.samsung.android.dialer.calllog.view.picker.CallLogSelectionWindow

internal class ItemClickListener(private val window: CallLogSelectionWindow, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            // The chip tag is the key into selectedItems. The window listener must be a
            // DelegatingHandler targeting a CallLogPickerSelectionManager; any other type deletes
            // the chip.
            0 -> {
                val number = view!!.getTag() as String
                val listener = window.listener
                if (listener != null) {
                    val manager = listener.target as CallLogPickerSelectionManager
                    StatisticLogger.sendLog("310", "1853")
                    val actionData = manager.selectedItems.get(number)
                    manager.sessionProvider.doAction(60, actionData, null)
                }
            }
            else -> window.deleteChip(view)
        }
    }
}

/** The picker's call log controller runs the chip's action (as the manager's own tasks do). */
private val CallLogPickerSelectionManager.sessionProvider: app.factory3.CallLogController
    get() = controller

/** A chip whose key has no selected item left runs nothing. */
private fun app.factory3.CallLogController.doAction(actionId: Int, data: app.action.ListActionData?, view: View?) {
    if (data != null) {
        doAction(actionId, data, view)
    }
}

/** Removes the chip and its selection, as the window's own delete does. */
private fun CallLogSelectionWindow.deleteChip(view: View?) = CallLogSelectionWindow.deleteItem(this, view!!)
