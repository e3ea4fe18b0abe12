/*
 * Asks the user to confirm deleting call log entries. The message is a plural string chosen by the
 * count in the arguments. The negative button is DeleteCallLogDialogListener kind 0 and the
 * positive button is kind 1. A back-key listener and a show listener are also attached. On save,
 * the showing state and the id array are written out.
 */
package app.calllog.dialog

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.os.Bundle
import app.dialer.dialog.DialogKeyListener as BackKeyListener
import app.dialog.DialogBuilder
import app.dialog.AlertDialogParams

import dialer.callmessage.ui.DialogShowListener

class DeleteCallLogDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing count gives 0.
        val count = arguments?.getInt("KEY_DELETE_CALL_LOG_COUNT") ?: 0
        // The count both picks the plural form and fills the format argument; for example, 3 gives
        // the plural form with 3 inserted.
        val message = resources.getQuantityString(2131820547, count, count)

        // Built directly with a style resource instead of through createDialogBuilder.
        val builder = DialogBuilder(context!!, 2132017633)

        // params is the same object as builder, so the message and the target cast below act on
        // this builder.
        val params = builder
        params.setMessageText(message)

        builder.setNegativeButtonRes(android.R.string.cancel, DeleteCallLogDialogListener(this, 0))
        builder.setPositiveButtonRes(2131952536, DeleteCallLogDialogListener(this, 1))

        (params.target as AlertDialogParams).onKeyListener = BackKeyListener(0)

        val dialog = builder.build()
        prepareDialog(dialog)
        // The show listener is set after prepareDialog has run on the built dialog.
        dialog.setOnShowListener(DialogShowListener(dialog, this, 2))

        return dialog
    }

    override fun onPause() {
        super.onPause()
        dismissDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val isShowing = dialog?.isShowing ?: false
        outState.putBoolean("KEY_IS_DELETE_CALL_LOG_DIALOG_SHOWING", isShowing)
        // Copies the id array from the arguments; it is null if the arguments lack it.
        outState.putLongArray("KEY_DELETE_CALL_LOG_ID", arguments?.getLongArray("KEY_DELETE_CALL_LOG_ID"))
    }
}
