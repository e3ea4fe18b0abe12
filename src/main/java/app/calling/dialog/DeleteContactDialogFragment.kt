/*
 * Builds the delete-contact confirmation dialog in one of two forms. When showCheckBox is set, it
 * uses a custom layout with a message and a checkbox whose wording depends on whether trash is on.
 * Otherwise it shows a plain message, or an unlink title and message for read-only contacts. Both
 * forms get the same key listener and show listener, and then go through setupDialog for result
 * registration and anchoring.
 */
package app.calling.dialog
import com.samsung.android.dialer.R

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.calls.ui.DialogButtonClickListener
import app.calls.ui.DialogChoiceClickListener
import app.calls.ui.DialogShowListener
import app.dialer.dialog.DialogKeyListener as BackKeyListener
import app.dialog.DialogBuilder
import app.dialog3.CheckBoxToggleListener
import calllog.ui.DialogClickListener
import androidx.appcompat.app.AlertDialog
import app.dialog.AlertDialogParams
import logging.LogHelper
import app.common.util.HashUtils

class DeleteContactDialogFragment : BaseDialogFragment() {
    override fun getLogTag(): String? {
        return "DeleteContactDialogFragment"
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val args = requireArguments()
        // When the arguments are missing, the defaults are: show the checkbox, trash on, not
        // read-only.
        val showCheckBox =
            args.getBoolean(
                "showCheckBox",
                true
            )
        val isTrashOn =
            args.getBoolean(
                "isTrashOn",
                true
            )
        val isReadOnlyDeleteContact =
            args.getBoolean(
                "isReadOnlyDeleteContact",
                false
            )

        // The first two flags are put into the message here. LogHelper appends
        // isReadOnlyDeleteContact and logs the result.
        val logMessage = HashUtils.buildLogMessage(
            "showCheckBox : ",
            showCheckBox,
            ", isTrashOn : ",
            isTrashOn,
            ", isReadOnlyDeleteContact : "
        )
        LogHelper.appendBoolAndLog(logMessage, isReadOnlyDeleteContact, "DeleteContactDialogFragment")

        val dialog: AlertDialog
        if (showCheckBox) {
            val dialogBuilder = DialogBuilder(requireContext(), com.samsung.android.dialer.R.style.Theme_Sec_UX_AlertDialog_Spinner)
            val params = dialogBuilder.target as AlertDialogParams
            // The string "layout_inflater" is the name of the system service that returns the
            // LayoutInflater.
            val inflater = params.context.getSystemService("layout_inflater") as LayoutInflater
            val view = inflater.inflate(R.layout.base_dialog_check_box_layout, null)
            // The checkbox row, message and checkbox are all made visible explicitly, whatever
            // their visibility in the layout.
            val checkboxLayout = view.findViewById<View?>(R.id.checkbox_layout) as LinearLayout
            checkboxLayout.setVisibility(View.VISIBLE)
            val messageView = view.findViewById<View?>(R.id.message) as TextView
            messageView.setVisibility(View.VISIBLE)
            messageView.setText(
                if (!isTrashOn) R.string.dialog_body_message else R.string.delete_contact_dialog_body_with_trash_message
            )
            val checkBox = view.findViewById<View?>(R.id.checkbox) as CheckBox
            checkBox.setVisibility(View.VISIBLE)
            // The checkbox starts unchecked every time the dialog is built.
            checkBox.setChecked(false)
            // Tapping anywhere on the row toggles the checkbox, not just on the box itself.
            checkboxLayout.setOnClickListener(CheckBoxToggleListener(checkBox, 4))
            val checkboxText = view.findViewById<View?>(R.id.checkbox_text) as TextView
            checkboxText.setSingleLine(false)
            // With trash on, the checkbox text offers deletion to trash. Otherwise it offers plain
            // deletion.
            checkboxText.setText(if (isTrashOn) R.string.delete_contacts_to_trash else R.string.delete_contacts)
            // The custom view carries both the message and the checkbox, so the builder gets no
            // separate message.
            params.customView = view

            dialogBuilder.setNegativeButtonRes(
                android.R.string.cancel,
                DialogButtonClickListener(23)
            )
            dialogBuilder.setPositiveButtonRes(
                if (isTrashOn) R.string.send_to_trash else R.string.delete_label,
                (DialogClickListener(this, dialogBuilder, checkBox))
            )
            dialog = dialogBuilder.build()
        } else {
            val dialogBuilder = DialogBuilder(requireContext(), com.samsung.android.dialer.R.style.Theme_Sec_UX_AlertDialog_Spinner)
            // Read-only contacts get the unlink title and message, and the trash flag does not
            // affect the text.
            if (isReadOnlyDeleteContact) {
                dialogBuilder!!.setTitleRes(R.string.unlink_all_title)
                dialogBuilder.setMessageResId(R.string.unlink_all_message)
            } else {
                dialogBuilder!!.setMessageResId(if (!isTrashOn) R.string.dialog_body_message else R.string.delete_contact_dialog_body_with_trash_message)
            }

            dialogBuilder.setNegativeButtonRes(
                android.R.string.cancel,
                DialogButtonClickListener(22)
            )
            dialogBuilder.setPositiveButtonRes(
                if (isReadOnlyDeleteContact || !isTrashOn) R.string.delete_label else R.string.send_to_trash,
                (DialogChoiceClickListener(this, 5, dialogBuilder))
            )

            dialog = dialogBuilder.build()
        }
        // The same key listener is set for both forms of the dialog.
        dialog.setOnKeyListener(BackKeyListener(3))
        dialog.setOnShowListener(DialogShowListener(4, this))

        setupDialog(dialog)
        return dialog
    }
}
