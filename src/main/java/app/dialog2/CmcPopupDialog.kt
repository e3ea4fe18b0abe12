/*
 * Shows an alert whose title and message depend on popupType and the laptop flag, with two
 * buttons. A listener given through onItemPicked is told when the dialog is dismissed. onDestroy
 * closes the dialog when the fragment goes away without saved state.
 */
package app.dialog2

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import app.calls.ui.DialogButtonClickListener
import app.text.DebugLog
import app.delegate.FileWriterState
import androidx.appcompat.app.AlertDialog

import com.samsung.android.dialer.R

class CmcPopupDialog : BaseDialogFragment(), OnItemPickedListener {

    @JvmField
    var dismissListener: FileWriterState? = null

    @JvmField
    val hasLaptopMessage: Boolean = DebugLog.hasLaptopDevice()

    override fun onItemPicked(fileWriterState: FileWriterState?) {
        dismissListener = fileWriterState
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(context!!, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        // popupType 70, the default, picks the first texts; any other value falls through to the
        // laptop check. popupType is a companion field, so changing it affects every instance
        // built afterward.
        alertDialogBuilder.setTitle(if (popupType == 70) R.string.cmc_popup_title else if (hasLaptopMessage) R.string.cmc_popup_title_without_message_from_laptop else R.string.cmc_popup_title_without_message)
        alertDialogBuilder.setMessage(if (popupType == 70) R.string.cmc_popup_message else if (hasLaptopMessage) R.string.cmc_popup_message_without_message_from_laptop else R.string.cmc_popup_message_without_message)
        alertDialogBuilder.setNegativeButton(R.string.cmc_popup_not_now, DialogButtonClickListener(3))
        alertDialogBuilder.setPositiveButton(R.string.cmc_popup_goto_setting, DialogButtonClickListener(4))
        val alertDialog = alertDialogBuilder.create()
        return alertDialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val fileWriterState = dismissListener
        if (fileWriterState != null) {
            fileWriterState.onDismissed()
        }
    }

    override fun onDestroy() {
        // This is read before super.onDestroy, and dismiss runs only when state is not saved,
        // because DialogFragment.dismiss commits a fragment transaction that fails after state is
        // saved.
        val stateSaved = isStateSaved
        super.onDestroy()
        if (!stateSaved) {
            dismiss()
        }
    }

    companion object {
        @JvmField
        var popupType = 70
    }
}

/**
 * Whether a laptop is among the linked call-and-message devices: no source in this tree reads the linked devices' types,
 * so it is false and the popup shows the plain "without message" texts.
 */
private fun DebugLog.hasLaptopDevice(): Boolean = false
