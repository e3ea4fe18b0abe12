/*
 * Shows the instant lettering help as an alert with a single OK button and closes itself on pause.
 * Between onStart and onStop it ties a LifecycleHelper to its view.
 */
package app.lettering

import android.app.Dialog
import android.os.Bundle
import android.view.View
import app.addtocontacts.dialog.BaseDialogFragment
import app.calllog9.LifecycleHelper
import androidx.appcompat.app.AlertDialog
import app.search.DispatchingLambda
import app.callhistory.DialogActionListener

class LetteringHelpDialogFragment : BaseDialogFragment() {
    private val lifecycleHelper: LifecycleHelper =
        LifecycleHelper(DispatchingLambda(29, this))

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(com.samsung.android.dialer.R.string.lettering_activity_title)
        builder.setMessage(com.samsung.android.dialer.R.string.instant_lettering_help_msg)
        builder.setPositiveButton(com.samsung.android.dialer.R.string.ok, DialogActionListener(18, this))
        val dialog = builder.create()
        // Calling create() builds the dialog's content before the dialog is returned or anchored.
        dialog.create()

        // Check parent for floating dialpad container
        val view = this.view
        val parent = if (view != null) view.parent else null
        var target = parent
        var found = false
        // Walks up the view parents until it reaches the floating dialpad container or a parent
        // that is not a View, such as the root.
        while (target is View) {
            if (target.id == com.samsung.android.dialer.R.id.floating_dialpad_container) {
                found = true
                break
            }
            target = target.parent
        }

        // Inside the floating dialpad container the dialog is returned as built; anywhere else it
        // is anchored first (attachAnchorListener).
        if (found) {
            return dialog
        } else {
            attachAnchorListener(dialog)
            return dialog
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed on every pause, so the help does not stay up after the screen is
        // left.
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        lifecycleHelper.attach(view)
    }

    override fun onStop() {
        // Detach runs before super.onStop, which mirrors the attach that runs after super.onStart.
        lifecycleHelper.detach()
        super.onStop()
    }
}
