/*
 * Builds the speed-dial dialog shown for a key with no number. Its add button hands the zero-based
 * key index to SpeedDialClickListener, and its exit button closes it. The key number comes from
 * the fragment arguments. When anchorView is set before the dialog is created, the dialog is
 * anchored to it and a layout listener is registered, which onDismiss removes. updateDialogAnchor
 * re-applies the anchor while the dialog shows.
 */
package dialer.dialog
import com.samsung.android.dialer.R

import android.app.Dialog
import android.os.Bundle
import android.view.View
import app.calendar.CalendarLayoutUtils
import app.calls.ui.DialogButtonClickListener
import app.calls.ui.DialogShowListener
import app.Logger2
import app.dialer.search2.DispatchingLayoutChangeListener
import app.dialog.DialogBuilder
import app.text.DebugLog
import com.samsung.android.sem.semSetAnchor

class NewSpeedDialDialogFragment : androidx.fragment.app.DialogFragment() {
    /**
     * One-based key number; stays 0 when no arguments are given.
     */
    var speedDialNumber: Int = 0
    var layoutChangeListener: DispatchingLayoutChangeListener? =
        null

    var anchorView: View? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.info(
            "NewSpeedDialDialogFragment",
            "onCreateDialog"
        )
        arguments?.let {
            speedDialNumber = it.getInt("speedDialNumber")
        }
        DebugLog.logValue(
            speedDialNumber,
            "speedDialNumber : ",
            "NewSpeedDialDialogFragment"
        )
        // Zero-based index for the listener: key 2 gives 1, and the default 0 gives -1.
        val spedIndex = speedDialNumber - 1
        val context = activity
        var builder: DialogBuilder
        // Without an activity the builder falls back to the application context, takes no theme
        // resource and skips the theme check.
        if (context != null) {
            if (CalendarLayoutUtils.isThemeEnabled()) {
                builder =
                    DialogBuilder(
                        context,
                        R.style.Theme_Dialog_Message_Basic
                    )
            } else {
                builder =
                    DialogBuilder(
                        context,
                        R.style.Theme_Dialog_Message_Default
                    )
            }
        } else {
            builder =
                DialogBuilder(
                    Logger2.getAppContext()
                )
        }
        builder.setTitleRes(R.string.title_speed_dial_settings)
        // The message is left null once the fragment is detached from its context.
        builder.setMessageText(
            if (D() != null) Q() else null
        )
        builder.setPositiveButtonRes(
            R.string.button_speed_dial_add,
            SpeedDialClickListener(this, spedIndex)
        )
        builder.setNegativeButtonRes(
            R.string.button_exit,
            DialogButtonClickListener(18)
        )
        val dialog: Dialog = builder.build()
        dialog.setOnShowListener(DialogShowListener(2, dialog))
        // The anchor view must be assigned before onCreateDialog runs; setting it later leaves the
        // dialog unanchored and registers no layout listener.
        if (anchorView != null) {
            layoutChangeListener = DispatchingLayoutChangeListener(11, this)
            anchorView!!.addOnLayoutChangeListener(layoutChangeListener)
            dialog.semSetAnchor(anchorView!!)
        }
        return dialog
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // Only removes the listener when an anchor exists, matching the registration in
        // onCreateDialog.
        if (anchorView != null) {
            anchorView!!.removeOnLayoutChangeListener(layoutChangeListener)
        }
    }

    override fun onResume() {
        Logger2.info(
            "NewSpeedDialDialogFragment",
            "onResume"
        )
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger2.info(
            "NewSpeedDialDialogFragment",
            "onSaveInstanceState"
        )
        super.onSaveInstanceState(outState)
        // Saves the key number under the same key the arguments use.
        outState.putInt(
            "speedDialNumber",
            speedDialNumber
        )
    }

    companion object {

        @JvmStatic
        fun updateDialogAnchor(fragment: NewSpeedDialDialogFragment) {
            val dialog = fragment.dialog
            if (dialog != null && dialog.isShowing()) {
                // Requires anchorView to be non-null while the dialog is showing, since !! throws
                // otherwise.
                dialog.semSetAnchor(fragment.anchorView!!)
            }
        }
    }
}

/**
 * The fork's Fragment members under R8 names: D() = the context (null once detached); Q() = the dialog's message, the
 * text for a speed-dial key with no number yet (the dialog offers "add" and "exit").
 */
private fun NewSpeedDialDialogFragment.D() = context
private fun NewSpeedDialDialogFragment.Q(): CharSequence = getString(R.string.no_number_assigned_speed_dial)
