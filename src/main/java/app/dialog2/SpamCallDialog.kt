/*
 * Shows a spam-call alert with a custom title view and a do-not-show-again check box, on the same
 * custom dialog layout as RadInfoDialog. Both button listeners are given the check box and this
 * fragment. The dismiss listener set through onItemPicked is called from onDestroy only when state
 * was not saved.
 */
package app.dialog2

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.Logger2
import app.callhistory.DialogActionListener
import app.delegate.FileWriterState
import androidx.appcompat.app.AlertDialog
import app.dialer.DialogClickListener as CheckBoxDialogListener

import app.ui.listeners.CheckBoxClickListener
import com.samsung.android.dialer.R

class SpamCallDialog : BaseDialogFragment(), OnItemPickedListener {

    @JvmField
    var dismissListener: FileWriterState? = null

    override fun onItemPicked(fileWriterState: FileWriterState?) {
        dismissListener = fileWriterState
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val layoutInflater = context!!.getSystemService("layout_inflater") as LayoutInflater
        val inflate: View = layoutInflater.inflate(R.layout.custom_dialog_layout, null)
        val linearLayout: View = inflate.findViewById<LinearLayout>(R.id.history_delete_popup_do_not_show_again)!!
        val checkBox: CheckBox = inflate.findViewById<CheckBox>(R.id.history_do_not_show_again_check_box)!!
        val inflate2: View = layoutInflater.inflate(R.layout.custom_dialog_title_layout, null)
        // The root of the title layout must itself be a TextView, or this cast throws.
        val textView = inflate2 as TextView
        val textView2: TextView = inflate.findViewById<TextView>(R.id.custom_dialog_warning_textview)!!
        textView.setText(R.string.spam_call_dialog_title_text)
        textView2.setText(R.string.spam_call_dialog_message_text)
        // When the checked package is not installed, a second paragraph is added after a blank
        // line.
        if (!Logger2.isPackageInstalled("com.lguplus.aicallagent")) {
            textView2.append("\n\n")
            textView2.append(context?.resources?.getText(R.string.spam_call_dialog_message_text_if_not_installed))
        }
        // On every build the row is shown and the box starts unchecked; a tap on the row goes to
        // CheckBoxClickListener together with the box.
        linearLayout.setVisibility(View.VISIBLE)
        checkBox.setChecked(false)
        linearLayout.setOnClickListener(CheckBoxClickListener(checkBox, 2))
        val alertDialogBuilder = AlertDialog.Builder(context!!, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        val params = alertDialogBuilder
        params.setCustomTitle(textView)
        params.setView(inflate)
        alertDialogBuilder.setPositiveButton(R.string.use, CheckBoxDialogListener(5, checkBox, this))
        alertDialogBuilder.setNegativeButton(R.string.cancel, DialogActionListener(13, checkBox, this))
        val alertDialog = alertDialogBuilder.create()
        return alertDialog
    }

    override fun onDestroy() {
        // Same teardown order as RadInfoDialog: dismiss and notify only when state was not saved.
        val stateSaved = isStateSaved
        super.onDestroy()
        if (stateSaved) {
            return
        }
        dismiss()
        val fileWriterState = dismissListener
        if (fileWriterState != null) {
            fileWriterState.onDismissed()
        }
    }
}
