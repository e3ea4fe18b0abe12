/*
 * Builds the block confirmation dialog from its arguments. Two flags, one for calls and one for
 * messages, choose the message text. The phone number array goes to the listener on the Block
 * button. The built dialog is then passed to setupDialog for result registration and anchoring.
 */
package app.calling.dialog
import com.samsung.android.dialer.R

import android.app.Dialog
import android.os.Bundle
import app.calls.ui.DialogButtonClickListener
import app.calls.ui.DialogChoiceClickListener
import app.calls.ui.DialogShowListener
import app.Logger2
import app.dialog.DialogBuilder
import app.dialog.AlertDialogParams

class BlockDialogFragment : BaseDialogFragment() {
    override fun getLogTag(): String? {
        return "BlockDialogFragment"
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        Logger2.info("BlockDialogFragment", "onCreateDialog")
        val args = requireArguments()
        // getBoolean returns false for a missing key, so an absent flag counts as "cannot block".
        val canBlockCall = args.getBoolean("can_block_call")
        val canBlockMessage = args.getBoolean("can_block_message")
        val stringArray = args.getStringArray("phone_numbers")
        val dialogBuilder = DialogBuilder(requireContext(), com.samsung.android.dialer.R.style.Theme_Sec_UX_AlertDialog_Spinner)
        dialogBuilder!!.setTitleRes(R.string.block_dialog_title)

        (dialogBuilder.target as AlertDialogParams).message =
            if (canBlockCall && canBlockMessage) {
                requireContext().getString(R.string.block_dialog_all_description)
            } else if (canBlockCall) {
                requireContext().getString(R.string.block_dialog_all_for_phone_description)
            } else if (canBlockMessage) {
                requireContext().getString(R.string.block_dialog_all_for_message_description)
            } else {
                Logger2.warning("BlockDialogFragment", "Block menu should have been disabled")
                ""
            }
        dialogBuilder.setPositiveButtonRes(
            R.string.block_dialog_block_button,
            (DialogChoiceClickListener(this, 4, stringArray))
        )
        dialogBuilder.setNegativeButtonRes(
            R.string.cancel,
            DialogButtonClickListener(21)
        )
        val dialog = dialogBuilder.build()
        // Tapping outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnShowListener(DialogShowListener(3, this))
        // This runs after build() because setupDialog needs the finished AlertDialog to anchor it.
        setupDialog(dialog)
        return dialog
    }
}
