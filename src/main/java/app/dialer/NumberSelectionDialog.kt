/*
 * Shows NumberItem rows with radio buttons and holds the choice until Done. Row taps use the
 * (dialog, adapter) constructor of SelectionClickListener, which is mode 0: it stores the position
 * and redraws. Done uses the (adapter, dialog) constructor, which is mode 1: it reads
 * adapter.selectedPosition and sends the result.
 */
package app.dialer

import android.app.Dialog
import android.os.Bundle
import app.Logger2
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

class NumberSelectionDialog : AnchoredDialogFragment() {
    override val dialogTag: String
        get() = "NumberSelectionDialogFragment"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.info(dialogTag, "onCreateDialog")
        val args = arguments!!

        // A missing title becomes an empty string and missing items an empty list.
        val title = args.getString("key_title") ?: ""
        val numberItems = args.getParcelableArrayList<NumberItem>("key_items") ?: ArrayList()
        // Mode 0 writes each tapped position back into these arguments, so a recreated dialog
        // reopens on the last tapped row.
        val selectedIndex = args.getInt("selected_item_position", 0)

        val context = this.context!!
        val adapter = SelectionAdapter(context, R.layout.email_list_item, numberItems, 1).apply {
            selectedPosition = selectedIndex
        }

        // Create the dialog builder
        val builder = AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert).apply {
            val alertParams = this
            alertParams.setTitle(title)
            setSingleChoiceItems(adapter, selectedIndex, SelectionClickListener(this@NumberSelectionDialog, adapter))
            setPositiveButton(R.string.dialog_done, SelectionClickListener(adapter, this@NumberSelectionDialog))
            // With no listener, Cancel only dismisses and no result is sent.
            setNegativeButton(R.string.cancel, null)
            alertParams.setOnCancelListener(DialogCancelListener(0))
        }

        return builder.create().also { setAnchorView(it) }
    }
}
