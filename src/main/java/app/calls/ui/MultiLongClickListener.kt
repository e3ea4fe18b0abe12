/*
 * Handles long clicks for two kinds of row, chosen by mode: modes 0 to 2 forward to an item click
 * callback with the holder's adapter position, and every other mode opens a call history choice
 * dialog. That dialog lists a call action, with a text action before it when the call type is 2,
 * and sends the picked choice to ShareChoiceClickListener. The shown dialog is kept in the
 * adapter's launcher field.
 */
package app.calls.ui

import android.view.View
import app.dialog.AlertDialogParams
import app.calls.ui3.HistoryAdapter
import app.calls.ui3.ShareChoiceClickListener
import app.contactlist.ui.ContactListItemViewHolder
import app.dialog.DialogBuilder
import app.accessibility3.ItemClickCallback as ItemClickHandler
import call.history.CallLogItem
import call.history.ShowMeInfo

// mode selects which of the bundled long-click handlers runs
class MultiLongClickListener(
    val target: Any?,
    val value: Any?,
    val data: Any?,
    val mode: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        if (mode == 0 || mode == 1 || mode == 2) {
            val itemClickListener = target as ItemClickHandler
            val callerView = value as View
            val viewHolder = data as ContactListItemViewHolder
            return itemClickListener.onItemLongClick(callerView, viewHolder.bindingAdapterPosition)
        }
        val historyAdapter = target as HistoryAdapter
        val callLogItem = data as CallLogItem?
        HistoryAdapter.logEvent("1917")

        val textMsg = historyAdapter.context.getString(
            2131953080
        )
        val callMsg = historyAdapter.context.getString(
            2131953039
        )

        val showMeInfo = value as ShowMeInfo?
        val items: Array<CharSequence> =
            if (showMeInfo!!.callType != 2) arrayOf<CharSequence>(callMsg) else arrayOf<CharSequence>(textMsg, callMsg)
        val isActionSend = historyAdapter.dataSource.getCallerName()
        // An empty caller name falls back to the number as the title, and a null number to an
        // empty title.
        val displayName: String = if (isActionSend.length <= 0) showMeInfo.number ?: "" else isActionSend
        val dialogBuilder = DialogBuilder(historyAdapter.context)
        (dialogBuilder.target as AlertDialogParams).title = displayName
        dialogBuilder.setItems(items, ShareChoiceClickListener(items, callMsg,
            historyAdapter, showMeInfo, callLogItem!!
        ))
        val alertDialog = dialogBuilder.build()
        alertDialog.show()
        historyAdapter.launcher = alertDialog
        // Returning true consumes the long click, so no normal click follows it.
        return true
    }
}
