/*
 * Tells the user that unblocking failed and offers a settings button, handled by
 * DialogActionListener type 5. The dialog is anchored through setAnchorView.
 */
package app.dialer

import android.app.Dialog
import android.os.Bundle
import app.Logger2
import app.callhistory.DialogActionListener
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

class UnblockFailureDialogFragment : AnchoredDialogFragment() {

    override val dialogTag: String
        get() = "UnblockFailureDialogFragment"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.debug(dialogTag, "onCreateDialog")
        val alertBuilder = AlertDialog.Builder(context!!, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        alertBuilder.setMessage(context!!.getString(R.string.unblock_failure_message))
        // With a null listener, cancel just dismisses the dialog.
        alertBuilder.setNegativeButton(R.string.cancel, null)
        alertBuilder.setPositiveButton(R.string.cmc_popup_goto_setting, DialogActionListener(5, this))
        val alertDialog = alertBuilder.create()
        setAnchorView(alertDialog)
        return alertDialog
    }
}
