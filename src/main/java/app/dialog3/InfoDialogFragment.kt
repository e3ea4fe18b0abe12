/*
 * Builds an informational dialog whose title is a separately inflated text view and whose body is
 * the checkbox confirm layout with its message replaced. Unlike the call-history dialog, it leaves
 * the visibility of the layout's checkbox row unchanged. The positive button's DialogClickListener
 * receives this fragment, while the negative button's listener does not. Like the other fragments
 * here, it dismisses itself and clears the TaggedHandler flag on every pause.
 */
package app.dialog3
import com.samsung.android.dialer.R

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.appcompat.app.AlertDialog
import app.dialog.AlertDialogParams
import app.calls.ui.DialogButtonClickListener
import app.dialog.DialogBuilder
import app.dialog2.DialogClickListener
import app.tracking.TaggedHandler

class InfoDialogFragment : DialogFragment(), CallbackHolder {

    private lateinit var alertDialog: AlertDialog
    private var callback: TaggedHandler? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = context!!.getSystemService("layout_inflater") as LayoutInflater
        val view = inflater.inflate(R.layout.confirm_dialog_with_checkbox, null)
        // Inflated with no parent and set as the custom title, so it takes the place of a plain
        // string title.
        val titleView = inflater.inflate(R.layout.message_text_view, null) as TextView
        val messageView = view.findViewById<TextView>(R.id.message)!!
        titleView.setText(R.string.calling_by_default_app_summary)
        messageView.setText(R.string.default_calling_summary)
        val builder = DialogBuilder(context!!, R.style.AlertDialogTheme)
        val alertDialogParams = builder.target as AlertDialogParams
        alertDialogParams.customTitleView = titleView
        alertDialogParams.customView = view
        builder.setPositiveButtonRes(R.string.go_to_get, DialogClickListener(7, this))
        builder.setNegativeButtonRes(R.string.cancel, DialogButtonClickListener(16))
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
