/*
 * Asks the user to confirm blocking a number. The message depends on the argument flags: calls,
 * messages or both can be blocked. Confirming sends the phone numbers back through
 * DialogClickListener type 0, and the dialog is anchored through setAnchorView.
 */
package app.dialer

import android.app.Dialog
import android.os.Bundle
import app.Logger2
import app.calls.ui.DialogButtonClickListener
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

class BlockDialogFragment : AnchoredDialogFragment() {

    override val dialogTag: String
        get() = "BlockDialogFragment"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.debug(dialogTag, "onCreateDialog")

        // The arguments are required; the non-null assertion throws if the fragment has none.
        val arguments = arguments!!
        val canBlockCall = arguments.getBoolean("can_block_call")
        val canBlockMessage = arguments.getBoolean("can_block_message")
        val phoneNumbers = arguments.getStringArray("phone_numbers")

        val builder = AlertDialog.Builder(context!!, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        builder.setTitle(R.string.block_contact_dialog_title)
        // Both flags pick the combined text and a single flag picks that service's text. With
        // neither flag set, only a warning is logged.
        val message = when {
            canBlockCall && canBlockMessage -> {
                context!!.getString(R.string.block_saved_number)
            }
            canBlockCall -> {
                context!!.getString(R.string.block_saved_number_only_call)
            }
            canBlockMessage -> {
                context!!.getString(R.string.block_saved_number_only_messages)
            }
            else -> {
                Logger2.warn(dialogTag, "Block menu should have been disabled")
                ""
            }
        }
        builder.setMessage(message)
        builder.setPositiveButton(R.string.block_dialog_button_text, DialogClickListener(0, this, phoneNumbers))
        builder.setNegativeButton(R.string.cancel, DialogButtonClickListener(21))
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnShowListener(DialogShowListener(this, 0))
        // Runs after create so that it can hide or show the created dialog's window.
        setAnchorView(dialog)
        return dialog
    }
}
