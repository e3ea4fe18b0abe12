/*
 * Shows a titled alert saying no voicemail number is set, with a Cancel button and an add-number
 * button whose click goes to a DialogActionListener holding this fragment. The anchor view is
 * inherited from BaseDialogFragment. At creation the dialog is pinned to it unless it lies inside
 * the floating dialpad, and the companion applyAnchor re-pins it while it is showing. onStart and
 * onStop start and stop the lifecycle helper around the anchor view.
 */
package app.dialer.sim

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewParent
import app.addtocontacts.dialog.BaseDialogFragment
import app.callhistory.DeferredTask
import app.callhistory.DialogActionListener
import app.calls.ui.DialogButtonClickListener
import app.calllog9.LifecycleHelper
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R
import com.samsung.android.sem.semSetAnchor

class NoVoicemailNumberDialogFragment : BaseDialogFragment() {
    public final val lifecycleHelper: LifecycleHelper = LifecycleHelper(DeferredTask(26, this))

    private final fun applyAnchor()
    {
        val dialog: Dialog? = this.dialog
        // Only a dialog that is already on screen is re-anchored. Before show or after dismiss
        // this does nothing.
        if (dialog != null && dialog.isShowing) {
            dialog.semSetAnchor(anchorView)
        }
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val builder: AlertDialog.Builder
        builder = AlertDialog.Builder(
            this.requireContext(), R.style.Dialer_Theme_DayNight_Dialog_Alert
        )
        builder.setTitle(R.string.no_vm_number_title)
        builder.setMessage(R.string.no_vm_number_msg_common)

        builder.setNegativeButton(R.string.cancel,
            DialogButtonClickListener(
                17
            )
        )
        builder.setPositiveButton(R.string.add_number_str,
            DialogActionListener(
                9, this
            )
        )
        val dialog = builder.create()
        // Forces onCreate now, so the dialog is built before the anchor is applied.
        dialog.create()

        // The dialog is anchored only when the anchor is not inside the floating dialpad.
        var floatingContainer: View? = null
        var parent: ViewParent? = anchorView?.parent
        // Climbs the parent chain. With no anchor view, or when the top is reached without finding
        // the floating dialpad container, floatingContainer stays null.
        while (parent is View) {
            if (parent.id == R.id.floating_dialpad_container) {
                floatingContainer = parent
                break
            }
            parent = parent.parent
        }
        if (floatingContainer == null) {
            anchorView?.let {
                dialog.semSetAnchor(it)
            }
        }
        return dialog
    }

    public override fun onStart() {
        super.onStart()
        lifecycleHelper.start(anchorView)
    }

    public override fun onStop() {
        lifecycleHelper.stop()
        super.onStop()
    }

    public override fun setAnchorView(view: View?) {
        throw NullPointerException()
    }

    companion object {
        public fun applyAnchor(f: NoVoicemailNumberDialogFragment)
        {
            f.applyAnchor()
        }
    }
}
