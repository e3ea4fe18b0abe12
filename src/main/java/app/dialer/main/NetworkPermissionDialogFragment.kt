/*
 * Shows a dialog about network permission. Its positive and negative buttons hand off to
 * NetworkSelectionClickListener with modes 0 and 1. On dismissal it clears the flag of the handler
 * given through attachDismissCallback.
 */
package app.dialer.main

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dialer.callback.DismissCallbackReceiver
import app.dialog.DialogBuilder
import app.tracking.TaggedHandler

class NetworkPermissionDialogFragment : DialogFragment(), DismissCallbackReceiver {
    
    var dismissCallback: TaggedHandler? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Needs an attached activity; activity!! throws when there is none.
        val context = activity!!
        val builder = DialogBuilder(context, 2132017608)
        builder.setMessageResId(2131951695)
        builder.setPositiveButtonRes(2131953441, NetworkSelectionClickListener(this, 0))
        builder.setNegativeButtonRes(2131953442, NetworkSelectionClickListener(this, 1))
        
        val target = builder.target as app.dialog.AlertDialogParams
        target.onKeyListener = IconColorTheme(0)
        
        return builder.build()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // With no handler attached, dismissal runs only the superclass behaviour.
        dismissCallback?.clearFlag()
    }

    override fun attachDismissCallback(callback: TaggedHandler?) {
        dismissCallback = callback
    }
}
