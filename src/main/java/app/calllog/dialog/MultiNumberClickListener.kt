/*
 * Reports the adapter's selectedIndex to owner.listener for both buttons, in a Bundle under
 * "BUNDLE_EXTRA". Kind 0 also adds the dataId of the item at that index. Each kind logs its own
 * event and then dismisses. The adapter is the same instance the fragment gave the dialog list, so
 * the reported index is the current selection.
 */
package app.calllog.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import app.common.StatisticLogger
import app.action.MultiNumberItem
import adapter.NumberListAdapter

class MultiNumberClickListener(
    private val owner: MultiNumberDialogFragment,
    private val adapter: NumberListAdapter,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // Reads whatever selection the adapter holds when the button is pressed.
                val position = adapter.selectedIndex
                StatisticLogger.sendLog("101", "1512")
                val listener = owner.listener
                if (listener != null) {
                    val intent = Intent().apply {
                        val bundle = Bundle().apply {
                            putInt("KEY_MULTI_NUMBER_CLICK_POSITION", position)
                            // position must be a valid index into owner.numbers; indexing an empty
                            // list throws IndexOutOfBoundsException.
                            val item = owner.numbers[position]
                            putLong("KEY_MULTI_NUMBER_CLICK_DATA_ID", item.dataId)
                        }
                        putExtra("BUNDLE_EXTRA", bundle)
                    }
                    listener.onResult(intent)
                }
                owner.dismissDialog()
            }
            else -> {
                // This branch sends only the position and no data id, so a receiver can tell the
                // two buttons apart by whether KEY_MULTI_NUMBER_CLICK_DATA_ID is present.
                val position = adapter.selectedIndex
                StatisticLogger.sendLog("101", "1511")
                val listener = owner.listener
                if (listener != null) {
                    val intent = Intent().apply {
                        val bundle = Bundle().apply {
                            putInt("KEY_MULTI_NUMBER_CLICK_POSITION", position)
                        }
                        putExtra("BUNDLE_EXTRA", bundle)
                    }
                    listener.onResult(intent)
                }
                // The dialog is dismissed whether or not a listener was set.
                owner.dismissDialog()
            }
        }
    }
}
