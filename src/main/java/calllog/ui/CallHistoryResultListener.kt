/*
 * Handles the delete confirmation for a call history fragment. It deletes the selected items,
 * leaves selection mode, and goes back when everything was deleted on the initial load. Cancel and
 * failure only send statistics.
 */
package calllog.ui

import android.content.Intent
import app.common.StatisticLogger
import app.contacts.flow.ContactFilter
import app.addtocontacts.dialog.ResultListener
import app.tagdialog.ContactListSuppressListener

class CallHistoryResultListener(val fragment: CallHistoryFragment) : ResultListener, ContactListSuppressListener {
    /** The delete dialog's confirmation. */
    override fun deliverResult(intent: Intent) {
        onResult(intent)
    }

    override fun onCancel() {
        StatisticLogger.sendLog("112", "1352")
    }

    override fun onResult(intent: Intent) {
        val selectedCount = fragment.presenter!!.getSelectedIds().size
        val totalCount = fragment.presenter!!.callHistoryItems.stream().filter(ContactFilter(25)).count().toInt()
        // Everything counts as deleted when the selection size equals the number of items passing
        // ContactFilter(25). For example, 4 selected out of 4 counted items is a full delete.
        val isDeleteAll = selectedCount == totalCount
        fragment.presenter!!.deleteSelectedItems(isDeleteAll)
        fragment.exitActionMode()
        if (fragment.presenter!!.isInitialLoad && isDeleteAll) {
            fragment.handleBack()
        }
    }

    fun onFailure() {
        StatisticLogger.sendLog("112", "1351")
    }
}
