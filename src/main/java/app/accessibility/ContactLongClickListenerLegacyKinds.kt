/*
 * Shows a long-click dialog for a call history entry and keeps it on the adapter. Whatever the
 * type, the same branch runs. The untyped strategy, info and holder are cast to HistoryAdapter,
 * ShowMeInfo and CallLogItem, so other objects there throw ClassCastException.
 */
package app.accessibility

import app.SaLogger
import app.callhistory.history.HistoryAdapter
import app.callhistory.history.SendIntentDialogListener
import call.history.CallLogItem
import call.history.ShowMeInfo
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

// Type 3 of ContactLongClickListener is built only by the older src/ HistoryAdapter, out of reach; this file stays out of the build.
internal class ContactLongClickListenerLegacyKinds(val strategy: Any, val info: Any, val holder: Any, val type: Int) {
    fun onLongClick(): Boolean =
        when (type) {
            else -> {
                val historyAdapter = strategy as HistoryAdapter
                val info = info as ShowMeInfo
                val holder = holder as CallLogItem
                SaLogger.sendScreenLog("111", "1917")
                val context = historyAdapter.context
                val saveImage = context.getString(R.string.save_image)
                val showmeTitle = context.getString(R.string.send_showme)
                // Call type 2 lists two items, send_showme then save_image; every other call type
                // lists only save_image.
                val items: Array<CharSequence> =
                    if (info.callType != 2) arrayOf(saveImage) else arrayOf(showmeTitle, saveImage)
                var phone = historyAdapter.presenter.getTitle()
                // When the caller-name title is empty, the entry's number is used instead, and an
                // empty title is used if that number is null.
                if (phone.length <= 0) {
                    phone = info.number ?: ""
                }
                val alert = AlertDialog.Builder(context)
                val alertParams2 = alert
                alertParams2.setTitle(phone)
                val listener = SendIntentDialogListener(
                    items,
                    saveImage,
                    historyAdapter,
                    info,
                    holder,
                )
                alertParams2.setItems(items, listener)
                val dialog = alert.create()
                dialog.show()
                // The adapter keeps a reference to the dialog that was just shown.
                historyAdapter.dialog = dialog
                // Every call returns true.
                true
            }
        }
}

/** The history screen's title: the contact card generator's caller name (the running presenter's getCallerName). */
private fun callhistory.CallHistoryPresenter.getTitle(): String = getCallerName()
