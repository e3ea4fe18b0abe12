/*
 * Confirms a delete from the trash detail screen. Cancel goes to DialogButtonClickListener 24 and
 * delete to DialogActionListener 4, and the dialog is anchored through setAnchorView.
 */
package app.dialer

import android.app.Dialog
import android.os.Bundle
import app.callhistory.DialogActionListener
import app.calls.ui.DialogButtonClickListener
import androidx.appcompat.app.AlertDialog
import app.dialer.dialog.DialogShowListener as DialogShowHandler
import com.samsung.android.dialer.R

class TrashDetailDeleteDialogFragment : AnchoredDialogFragment() {

    override val dialogTag: String
        get() = "TrashDetailDeleteDialogFragment"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context!!, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        builder.setMessage(R.string.trash_detail_dialog_message)
        builder.setNegativeButton(R.string.cancel, DialogButtonClickListener(24))
        builder.setPositiveButton(R.string.menu_deleteContact, DialogActionListener(4, this))
        val dialog = builder.create()
        // This show listener is the class from app.dialer.dialog, not the DialogShowListener in
        // this package.
        dialog.setOnShowListener(DialogShowHandler(4, this))
        setAnchorView(dialog)
        return dialog
    }
}
