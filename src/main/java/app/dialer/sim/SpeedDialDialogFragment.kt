/*
 * Shows the prompt for a speed-dial key with no number assigned, with an assign button and a
 * Cancel button. The speed-dial number comes from the fragment's arguments and becomes a
 * zero-based slot that is handed to SpeedDialClickListener. The dialog is anchored to anchorView
 * unless that view lies inside the floating dialpad. A layout-change listener stays on the anchor
 * until onDismiss, and the companion applyAnchor re-anchors the showing dialog. The number is also
 * written to the saved state.
 */
package app.dialer.sim

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewParent
import app.Logger2
import app.callhistory.DeferredTask
import app.calls.ui.DialogButtonClickListener
import app.calllog9.LifecycleHelper
import androidx.appcompat.app.AlertDialog
import app.dialer.dialog.ButtonColorShowListener
import app.dialer.dialog.LayoutChangeDispatcher
import app.ui2.DialerUiUtils
import com.samsung.android.dialer.R
import app.text.DebugLog
import androidx.fragment.app.DialogFragment
import com.samsung.android.sem.semSetAnchor

class SpeedDialDialogFragment : DialogFragment() {
    public final var layoutListener: LayoutChangeDispatcher? = null
    public final var anchorView: View? = null
    public final var speedDialNumber = 0
    public final val lifecycleHelper: LifecycleHelper =
        LifecycleHelper(DeferredTask(27, this))

    private final fun applyAnchor() {
        val dialog: Dialog? = this.dialog
        if (dialog != null) {
            if (dialog.isShowing()) {
                // The !! throws NullPointerException if anchorView is null while the dialog is
                // showing, so this must be reached only with an anchor set.
                val view: View = this.anchorView!!
                dialog.semSetAnchor(view)
            }
        }
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.log("NewSpeedDialDialogFragment", "onCreateDialog")
        val args: Bundle? = this.arguments
        if (args != null) {
            // Bundle.getInt returns 0 when the key is missing.
            this.speedDialNumber = args.getInt("KEY_SPEED_DIAL_NUMBER")
        }
        DebugLog.logValue("speedDialNumber : ", this.speedDialNumber, "NewSpeedDialDialogFragment")

        // Speed-dial numbers count from 1 and slots from 0, so number 3 gives slot 2. With no
        // arguments, speedDialNumber stays 0 and the slot is -1.
        val slot: Int = speedDialNumber - 1
        val context = this.getContext()
        // Without a context, the builder falls back to Logger2's application context with no theme
        // id. Otherwise DialerUiUtils.isFeatureEnabled() picks between the two single-choice
        // themes.
        val builder: AlertDialog.Builder =
            if (context != null) AlertDialog.Builder(
                context,
                if (DialerUiUtils.isFeatureEnabled())
                    R.style.PhoneSingleChoiceDialogOpenTheme
                else
                    R.style.PhoneSingleChoiceDialogTheme
            )
            else AlertDialog.Builder(Logger2.getAppContext())
        builder.setTitle(R.string.speed_dial_no_number_popup_title)

        val hostActivity = this.activity
        // The message is set only while getActivity() is non-null. Otherwise the dialog shows only the
        // title and buttons.
        val sequence: CharSequence? =
            if (hostActivity != null) this.resources.getText(R.string.no_number_assigned_speed_dial) else null
        builder.setMessage(sequence)
        // The click listener gets this fragment and the zero-based slot computed above.
        builder.setPositiveButton(
            R.string.speed_dial_no_number_popup_assign_button,
            SpeedDialClickListener(this, slot)
        )
        builder.setNegativeButton(R.string.cancel, DialogButtonClickListener(18))
        val dialog = builder.create()
        // Set before create() so the listener is in place before the dialog can be shown.
        dialog.setOnShowListener(ButtonColorShowListener(dialog, 1))
        dialog.create()

        // The dialog is anchored only when the anchor is not inside the floating dialpad.
        var floatingContainer: View? = null
        var parent: ViewParent? = this.anchorView?.parent
        // Stops at the first floating dialpad container or at the top of the hierarchy. A null
        // anchorView skips the loop.
        while (parent is View) {
            if (parent.id == R.id.floating_dialpad_container) {
                floatingContainer = parent
                break
            }
            parent = parent.parent
        }
        if (floatingContainer == null) {
            val view: View? = this.anchorView
            if (view != null) {
                // Kept in layoutListener so that onDismiss removes this exact instance from the
                // anchor view.
                layoutListener = LayoutChangeDispatcher(6, this).also {
                    view.addOnLayoutChangeListener(
                        it
                    )
                }
                dialog.semSetAnchor(view)
            }
        }
        return dialog
    }

    public override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        val v: View? = this.anchorView
        if (v != null) {
            v.removeOnLayoutChangeListener(layoutListener)
        }
    }

    public override fun onResume() {
        Logger2.log("NewSpeedDialDialogFragment", "onResume")
        super.onResume()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        Logger2.log("NewSpeedDialDialogFragment", "onSaveInstanceState")
        super.onSaveInstanceState(outState)
        // Stored under the same key that onCreateDialog reads from the arguments.
        outState.putInt("KEY_SPEED_DIAL_NUMBER", this.speedDialNumber)
    }

    public override fun onStart() {
        super.onStart()
        lifecycleHelper.start(anchorView)
    }

    public override fun onStop() {
        lifecycleHelper.stop()
        super.onStop()
    }

    companion object {
        public fun applyAnchor(f: SpeedDialDialogFragment) {
            f.applyAnchor()
        }
    }
}
