/*
 * Shows one of two message dialogs, chosen by the shared modeType. The value 70, the default,
 * gives the cancel-upgrade title and message, and any other value gives the advanced-calling pair.
 * Both buttons use a DialogButtonClickListener, each with a different type.
 */
package app.dialog3
import com.samsung.android.dialer.R

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.appcompat.app.AlertDialog
import app.calls.ui.DialogButtonClickListener
import app.dialog.DialogBuilder
import app.tracking.TaggedHandler

class ModeChoiceDialogFragment : DialogFragment(), CallbackHolder {

    private lateinit var alertDialog: AlertDialog
    private var callback: TaggedHandler? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fails with a NullPointerException if getContext() is null when the dialog is created.
        val context = getContext()!!
        val builder = DialogBuilder(context, R.style.AlertDialogTheme)
        builder.setTitleRes(
            if (modeType == 70) R.string.action_cancel_upgrade else R.string.enable_advanced_calling
        )
        builder.setMessageResId(
            if (modeType == 70) R.string.cancel_upgrade_message else R.string.advanced_calling_message
        )
        builder.setNegativeButtonRes(R.string.mode_choice_negative, DialogButtonClickListener(3))
        builder.setPositiveButtonRes(R.string.close, DialogButtonClickListener(4))
        alertDialog = builder.build()
        return alertDialog
    }

    // Closes the dialog and tells the callback about it
    override fun onPause() {
        super.onPause()
        dismiss()
        callback?.clearFlag()
    }

    companion object {
        /**
         * This value is shared by every instance and read only when a dialog is built, so it must
         * be set before creation; changing it later leaves a showing dialog as it is.
         */
        var modeType: Int = 70
    }

    override fun setCallback(callback: TaggedHandler?) { this.callback = callback }
}
