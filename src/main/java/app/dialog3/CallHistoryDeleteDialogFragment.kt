/*
 * Builds a confirmation dialog that reuses the checkbox confirm layout with its checkbox row
 * hidden, so only a help message shows under the title. The OK button gets a
 * DialogButtonClickListener, and the other button gets a DialogClickListener that also receives
 * this fragment. A caller hands in a TaggedHandler through setCallback. Whenever the fragment
 * pauses, the dialog is dismissed and the handler's flag is cleared, so the dialog never outlasts
 * a pause.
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
import app.calls.ui.DialogButtonClickListener
import app.dialog.DialogBuilder
import app.dialog2.DialogClickListener
import app.tracking.TaggedHandler

class CallHistoryDeleteDialogFragment : DialogFragment(), CallbackHolder {

    private lateinit var alertDialog: AlertDialog
    private var callback: TaggedHandler? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = context!!.getSystemService("layout_inflater") as LayoutInflater
        val view = inflater.inflate(R.layout.confirm_dialog_with_checkbox, null)
        // Both the row and the checkbox itself are hidden, so only the message text of the shared
        // layout is visible.
        view.findViewById<LinearLayout>(R.id.confirm_check_box_layout)!!.visibility = View.GONE
        view.findViewById<CheckBox>(R.id.confirm_check_box)!!.visibility = View.GONE
        view.findViewById<TextView>(R.id.message)!!.setText(R.string.select_log_help_message)
        val builder = DialogBuilder(context!!, R.style.AlertDialogTheme)
        builder.setTitleRes(R.string.selectLog)
        (builder.target as AlertDialogParams).customView = view
        builder.setPositiveButtonRes(R.string.string_ok, DialogButtonClickListener(6))
        builder.setNegativeButtonRes(R.string.select_log_button, DialogClickListener(6, this))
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
