/*
 * Shows a one-button alert saying a video call is not possible, filling the message's format
 * argument from the fragment's arguments. When an anchor view is set and sits outside the floating
 * dialpad, the dialog is pinned to it through semSetAnchor, and a layout-change listener is
 * attached to that view until onDismiss removes it. The companion applyAnchor lets other code
 * re-pin the dialog while it is showing. onPause dismisses the dialog, and onStart and onStop
 * bracket the lifecycle helper with the same anchor view.
 */
package app.dialer.sim

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewParent
import app.callhistory.DeferredTask
import app.calllog9.LifecycleHelper
import androidx.appcompat.app.AlertDialog
import app.dialer.dialog.LayoutChangeDispatcher
import com.samsung.android.dialer.R
import androidx.fragment.app.DialogFragment
import com.samsung.android.sem.semSetAnchor

class NoVideoCallDialogFragment : DialogFragment() {
    /**
     * Read in onCreateDialog, applyAnchor, onDismiss and onStart, so a view set after
     * onCreateDialog is anchored only through applyAnchor.
     */
    public final var anchorView: View? = null
    public final var layoutListener: LayoutChangeDispatcher? = null
    public final val lifecycleHelper: LifecycleHelper =
        LifecycleHelper(DeferredTask(28, this))

    private final fun applyAnchor() {
        val dialog: Dialog? = this.dialog
        // Before the dialog is shown, after it closes, or with a null anchorView, this leaves the
        // dialog as it is.
        if (dialog != null && dialog.isShowing()) {
            anchorView?.let { dialog.semSetAnchor(it) }
        }
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this.requireContext(), R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        val arguments: Bundle? = this.arguments
        val string: String = arguments?.getString("KEY_NO_VT_MESSAGE") ?: ""
        val message: String =
            this.requireContext().resources.getString(R.string.not_possible_for_video_call)
        // The resource string is a format pattern, and its placeholder receives the
        // KEY_NO_VT_MESSAGE argument.
        builder.setMessage(String.format(message, string))

        builder.setNegativeButton(R.string.ok, null)
        val dialog = builder.create()
        // Forces the dialog's onCreate to run now, so the dialog is built before it is anchored
        // and returned.
        dialog.create()

        // The dialog is anchored only when the anchor is not inside the floating dialpad.
        var floatingContainer: View? = null
        var parent: ViewParent? = this.anchorView?.parent
        // The walk ends at the first parent that is not a View, which is the top of the hierarchy,
        // or ends at once when anchorView or its parent is null.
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
                // Kept in a field so that onDismiss removes this same listener instance from the
                // anchor view.
                layoutListener = LayoutChangeDispatcher(7, this).also {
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
        val v: View? = anchorView
        if (v != null) {
            v.removeOnLayoutChangeListener(layoutListener)
        }
    }

    public override fun onPause() {
        super.onPause()
        // Closes the dialog whenever the fragment pauses.
        dismiss()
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
        public fun applyAnchor(f: NoVideoCallDialogFragment)
        {
            f.applyAnchor()
        }
    }
}
