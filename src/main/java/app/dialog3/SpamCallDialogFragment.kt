/*
 * Builds the spam-call prompt from a custom title view and the checkbox confirm layout, with the
 * checkbox row shown and unchecked. Tapping the row toggles the checkbox through
 * CheckBoxToggleListener type 0. Both buttons get a SpamCallClickListener that shares this
 * checkbox, so each reads its state at click time. The fragment dismisses itself and clears the
 * TaggedHandler flag on every pause.
 */
package app.dialog3
import com.samsung.android.dialer.R

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.appcompat.app.AlertDialog
import app.dialog.AlertDialogParams
import app.dialog.DialogBuilder
import app.tracking.TaggedHandler

class SpamCallDialogFragment : DialogFragment(), CallbackHolder {

    private lateinit var alertDialog: AlertDialog
    private var callback: TaggedHandler? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = getContext()!!
        val inflater = context.getSystemService("layout_inflater") as LayoutInflater
        val view = inflater.inflate(R.layout.confirm_dialog_with_checkbox, null)
        val checkBoxLayout = view.findViewById<LinearLayout>(R.id.confirm_check_box_layout)!!
        val checkBox = view.findViewById<CheckBox>(R.id.confirm_check_box)!!
        val titleView = inflater.inflate(R.layout.message_text_view, null) as TextView
        val messageView = view.findViewById<TextView>(R.id.message)!!
        titleView.setText(R.string.whoswho_dialog_message)
        messageView.setText(R.string.whoswho_dialog_checkbox_label)
        checkBoxLayout.visibility = View.VISIBLE
        // The box starts unchecked each time the dialog is built, so a rebuilt dialog does not
        // keep an earlier tick.
        checkBox.isChecked = false
        // The listener sits on the row layout rather than on the checkbox, so tapping the label
        // also toggles the box.
        checkBoxLayout.setOnClickListener(CheckBoxToggleListener(checkBox, 0))
        val builder = DialogBuilder(getContext()!!, R.style.AlertDialogTheme)
        (builder.target as AlertDialogParams).let {
            it.customTitleView = titleView
            it.customView = view
        }
        builder.setPositiveButtonRes(R.string.go_to_get, SpamCallClickListener(checkBox, this, 0))
        builder.setNegativeButtonRes(R.string.cancel, SpamCallClickListener(checkBox, this, 1))
        alertDialog = builder.build()
        return alertDialog
    }

    // Closes the dialog and tells the callback about it
    override fun onPause() {
        super.onPause()
        dismiss()
        callback?.clearFlag()
    }

    override fun setCallback(callback: TaggedHandler?) { this.callback = callback }
}
