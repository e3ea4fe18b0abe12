package helper

import android.app.Dialog
import android.content.Context

/**
 * Holds the one loading dialog of a list screen and the context it is shown in. The fragment
 * builds the dialog; the cancel and dismiss listeners clear it again so that only one exists at a
 * time. kind is the owner's variant (6 for the contact list); cancelable tells whether the owner
 * lets the dialog be cancelled.
 */
class ProgressDialogHelper(@JvmField val kind: Int, @JvmField val cancelable: Boolean) {

    @JvmField var context: Context? = null

    @JvmField var dialog: Dialog? = null

    /** Dismisses the dialog when it is showing and forgets it. */
    fun dismiss() {
        val current = dialog ?: return
        if (current.isShowing) {
            current.dismiss()
        }
        dialog = null
    }
}
