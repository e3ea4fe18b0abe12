/*
 * Builds the delete-contact confirmation AlertDialog from four boolean arguments and wires its
 * buttons to listener objects selected by kind numbers. With showCheckBox, a custom layout adds a
 * warning text and a linked-contacts check box, and the positive button uses ActionClickListener
 * kind 0, which reads the box at click time. Without it, a plain title-and-message dialog uses
 * DialogClickListener. Trash state, syncable accounts and read-only state choose the title,
 * message and button wording. Both variants then get the same key listener, show listener and
 * anchor before being returned.
 */
package app.dialer

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.Logger2
import androidx.appcompat.app.AlertDialog
import app.dialer.dialog.DialogKeyListener
import app.dialer.dialog.DialogShowListener
import app.calls.ui.DialogButtonClickListener
import app.ui.listeners.CheckBoxClickListener
import com.samsung.android.dialer.R

/**
 * Confirmation dialog for deleting a contact.
 */

class DeleteContactDialogFragment: AnchoredDialogFragment() {

    override val dialogTag: String
        get() = "DeleteContactDialogFragment"

    /**
     * Argument defaults are showCheckBox and isTrashOn true, and read-only and syncable false, so
     * an empty argument Bundle gives the check-box dialog in trash mode; requireArguments throws
     * if no arguments were set at all.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        val showCheckBox = arguments.getBoolean("showCheckBox", true)
        val isTrashOn = arguments.getBoolean("isTrashOn", true)
        val isReadOnly = arguments.getBoolean("isReadOnlyDeleteContact", false)
        val haveSyncableAccounts = arguments.getBoolean("hasSyncableAccount", false)
        Logger2.logDebug(
            TAG,
            "showCheckBox : $showCheckBox, isTrashOn : $isTrashOn, isReadOnlyDeleteContact : $isReadOnly, hasSyncableAccount : $haveSyncableAccounts"
        )

        // outMessageResId changes only in the branches below; deleteTitleResId never changes, and
        // confirmBtnResId is the plain delete label.
        var outMessageResId = R.string.delete_contact_syncable_account_trash_off
        var deleteTitleResId = R.string.message_move_contact_to_trash_q
        val confirmBtnResId = R.string.contact_list_delete
        val alertDialog: AlertDialog =
            if (showCheckBox) {
                val context: Context = requireContext()
                val dialogBuilder = AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
                val params = dialogBuilder
                val inflater =
                    (params.context.getSystemService("layout_inflater") as LayoutInflater)
                val dialogView = inflater.inflate(R.layout.custom_dialog_layout, null)
                val deleteBtnMenu: LinearLayout =
                    dialogView.findViewById(R.id.history_delete_popup_do_not_show_again)!!
                deleteBtnMenu.setVisibility(View.VISIBLE)
                val controllerView: TextView =
                    dialogView.findViewById(R.id.custom_dialog_warning_textview)!!
                controllerView.setVisibility(View.VISIBLE)
                // With syncable accounts, trash on shows delete_contact_syncable_account and trash
                // off keeps the trash-off default; without them, the text is the move-to-trash
                // question or the plain delete question.
                if (haveSyncableAccounts) {
                    if (isTrashOn) {
                        outMessageResId = R.string.delete_contact_syncable_account
                    }
                    controllerView.setText(outMessageResId)
                } else {
                    controllerView.setText(
                        if (isTrashOn) R.string.message_move_contact_to_trash_q else R.string.detail_dialog_delete_this_contact
                    )
                }
                val bindedView: CheckBox =
                    dialogView.findViewById(R.id.history_do_not_show_again_check_box)!!
                bindedView.setVisibility(View.VISIBLE)
                bindedView.setChecked(false)
                // A click anywhere on the row is handed to CheckBoxClickListener together with the
                // box.
                deleteBtnMenu.setOnClickListener(CheckBoxClickListener(bindedView, 1))
                val staticTextView: TextView = dialogView.findViewById(R.id.check_box_summary)!!
                staticTextView.setSingleLine(false)
                staticTextView.setText(
                    if (isTrashOn) R.string.also_move_linked_contacts_to_the_Trash else R.string.also_delete_linked_contacts
                )
                // A title is set only with syncable accounts: trash off gives deleteConfirmation,
                // and trash on gives the move-to-trash question.
                if (haveSyncableAccounts) {
                    val contentStringId =
                        if (!isTrashOn) R.string.deleteConfirmation else deleteTitleResId
                    dialogBuilder.setTitle(contentStringId)
                }
                params.setView(dialogView)
                dialogBuilder.setNegativeButton(
                    R.string.cancel,
                    DialogButtonClickListener(23)
                )
                // Trash on labels the button Move and trash off uses Delete. ActionClickListener
                // kind 0 needs this fragment, the builder and the box in that order.
                dialogBuilder.setPositiveButton(
                    if (isTrashOn) R.string.contact_list_move else confirmBtnResId,
                    ActionClickListener(this, dialogBuilder, bindedView, 0)
                )
                dialogBuilder.create()
            } else {
                val context: Context = requireContext()
                val dialogBuilder = AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
                // Read-only contacts ignore the trash and sync flags and always get the delete
                // title, the read-only message and the Delete label.
                if (isReadOnly) {
                    dialogBuilder.setTitle(R.string.detail_dialog_delete_this_contact)
                    dialogBuilder.setMessage(R.string.message_delete_read_only_contact)
                } else {
                    if (haveSyncableAccounts) {
                        val contentStringId =
                            if (isTrashOn) R.string.message_move_contact_to_trash_q else R.string.deleteConfirmation
                        dialogBuilder.setTitle(contentStringId)
                    }
                    // For example, syncable accounts with trash off keep the trash-off default
                    // message, while no syncable accounts with trash on gives the move-to-trash
                    // question as the message.
                    if (haveSyncableAccounts) {
                        if (isTrashOn) {
                            outMessageResId = R.string.delete_contact_syncable_account
                        }
                    } else {
                        outMessageResId = if (isTrashOn) R.string.message_move_contact_to_trash_q else R.string.detail_dialog_delete_this_contact
                    }
                    dialogBuilder.setMessage(outMessageResId)
                }
                dialogBuilder.setNegativeButton(R.string.cancel, DialogButtonClickListener(22))
                dialogBuilder.setPositiveButton(
                    if (isReadOnly || !isTrashOn) confirmBtnResId else R.string.contact_list_move,
                    DialogClickListener(1, this, dialogBuilder)
                )
                dialogBuilder.create()
            }
        // Applied after the branch so both variants receive the same key listener, show listener
        // and anchor.
        alertDialog.setOnKeyListener(DialogKeyListener(1))
        alertDialog.setOnShowListener(DialogShowListener(2, this))
        setAnchorView(alertDialog)
        return alertDialog
    }

    companion object {
        private const val TAG = "DeleteContactDialogFragment"
    }
}
