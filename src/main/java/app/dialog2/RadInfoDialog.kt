/*
 * Shows an information alert built on the shared custom dialog layout, with OK and a second button
 * handled by DialogActionListener. A listener given through onItemPicked is notified from
 * onDestroy, after the dialog is dismissed, and only when the fragment is destroyed without saved
 * state.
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
import app.callhistory.DialogActionListener
import app.calls.ui.DialogButtonClickListener
import app.delegate.FileWriterState
import androidx.appcompat.app.AlertDialog

import com.samsung.android.dialer.R

class RadInfoDialog : BaseDialogFragment(), OnItemPickedListener {

    @JvmField
    var dismissListener: FileWriterState? = null

    override fun onItemPicked(fileWriterState: FileWriterState?) {
        dismissListener = fileWriterState
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val layoutInflater = context!!.getSystemService("layout_inflater") as LayoutInflater
        val inflate: View = layoutInflater.inflate(R.layout.custom_dialog_layout, null)
        // The do-not-show-again row and check box are hidden here. The !! calls mean the layout
        // must contain all three ids, or creating the dialog throws.
        inflate.findViewById<LinearLayout>(R.id.history_delete_popup_do_not_show_again)!!.setVisibility(View.GONE)
        inflate.findViewById<CheckBox>(R.id.history_do_not_show_again_check_box)!!.setVisibility(View.GONE)
        inflate.findViewById<TextView>(R.id.custom_dialog_warning_textview)!!.setText(R.string.txt_RAD_info_text)
        val alertDialogBuilder = AlertDialog.Builder(context!!, R.style.Dialer_Theme_DayNight_Dialog_Alert)
        alertDialogBuilder.setTitle(R.string.txt_RAD_info_title)
        alertDialogBuilder.setView(inflate)
        alertDialogBuilder.setPositiveButton(R.string.ok, DialogButtonClickListener(6))
        alertDialogBuilder.setNegativeButton(R.string.txt_RAD_info_button, DialogActionListener(12, this))
        val alertDialog = alertDialogBuilder.create()
        return alertDialog
    }

    override fun onDestroy() {
        // Captured before super.onDestroy. When state is saved, dismiss would commit a transaction
        // after the save, so both the dismiss and the listener call are skipped.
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
