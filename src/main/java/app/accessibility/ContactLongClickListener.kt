package app.accessibility

import android.view.View

import app.SaLogger
import app.accessibility3.ItemClickCallback
import app.callhistory.history.HistoryAdapter
import app.callhistory.history.SendIntentDialogListener
import call.history.CallLogItem
import call.history.ShowMeInfo
import app.contact.ContactViewHolder
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

import com.samsung.android.dialer.R

/**
 * The meaning of strategy, info and holder depends on type. A mismatched combination throws
 * ClassCastException at the first cast.
 */
class ContactLongClickListener(@JvmField val strategy: Any, @JvmField val info: Any, @JvmField val holder: Any, @JvmField val type: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean =
        when (type) {
            // Types 0 to 2 forward to the item callback with the row's current position and return
            // its result.
            0 -> (strategy as ItemClickCallback).onItemLongClick(
                info as View?,
                (holder as ContactViewHolder).getItemPosition(),
            )

            1 -> (strategy as ItemClickCallback).onItemLongClick(
                info as View?,
                (holder as ContactViewHolder).getItemPosition(),
            )

            2 -> (strategy as ItemClickCallback).onItemLongClick(
                info as View?,
                (holder as ContactViewHolder).getItemPosition(),
            )

            else -> {
                val historyAdapter = strategy as HistoryAdapter
                val info = info as ShowMeInfo
                val holder = holder as CallLogItem
                SaLogger.sendScreenLog("111", "1917")
                val context = historyAdapter.context
                val saveImage = context.getString(R.string.save_image)
                val showmeTitle = context.getString(R.string.send_showme)
                // Call type 2 offers both send and save, and every other call type offers save
                // only.
                val items: Array<CharSequence> =
                    if (info.callType != 2) arrayOf(saveImage) else arrayOf(showmeTitle, saveImage)
                var phone = historyAdapter.presenter.getTitle()
                // An empty title falls back to the number, and to an empty title when the number
                // is null.
                if (phone.length <= 0) {
                    phone = info.number ?: ""
                }
                val alert = AlertDialogBuilder(context)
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
                // The shown dialog is kept on the adapter.
                historyAdapter.dialog = dialog
                // Always consumes the long press.
                true
            }
        }
}

/** The row's position in the adapter that bound it (what the item callbacks index by). */
private fun ContactViewHolder.getItemPosition(): Int = bindingAdapterPosition

/** The history screen's title: the contact card generator's caller name (the running presenter's getCallerName). */
private fun callhistory.CallHistoryPresenter.getTitle(): String = getCallerName()
