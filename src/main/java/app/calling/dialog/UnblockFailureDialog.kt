/*
 * Shows an alert with a fixed message, a negative button with no click listener and a positive
 * button whose clicks go to a DialogClickListener built with code 22 and this fragment.
 */
package app.calling.dialog

import android.app.Dialog
import android.os.Bundle
import app.Logger2
import app.dialog.DialogBuilder
import app.dialog.AlertDialogParams
import app.dialog2.DialogClickListener

class UnblockFailureDialog : BaseDialogFragment() {
    override fun getLogTag(): String = "UnblockFailureDialogFragment"

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        Logger2.i("UnblockFailureDialogFragment", "onCreateDialog")
        // checkNotNull(context) throws if the fragment is not attached.
        val dialogBuilder = DialogBuilder(checkNotNull(context), 2132017632)
        (dialogBuilder.target as AlertDialogParams).messageText = checkNotNull(context).getString(2131953420)
        dialogBuilder.setNegativeButtonRes(2131951859, null)
        dialogBuilder.setPositiveButtonRes(2131951942, DialogClickListener(22, this))
        val dialog = dialogBuilder.build()
        setupDialog(dialog)
        return dialog
    }
}
