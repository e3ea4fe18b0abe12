/*
 * Builds a delete-history confirmation dialog with a positive Delete button handled by
 * DialogClickListener kind 0, and prepares the dialog before returning it.
 */
package app.dialog2

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.os.Bundle
import app.dialog.DialogBuilder

import com.samsung.android.dialer.R

class ConfirmDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // The !! throws if the fragment has no context at this point, so the fragment must be
        // attached.
        val context = getContext()!!
        val builder = DialogBuilder(context)
        builder.setTitleRes(R.string.delete_history)
        builder.setMessageResId(R.string.to_delete_entire_call_history)
        builder.setPositiveButtonRes(R.string.delete, DialogClickListener(0, this))
        val dialog = builder.build()
        prepareDialog(dialog)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        closeDialog()
    }
}
