package app.popup

import android.app.Dialog
import android.view.View
import com.samsung.android.sem.semSetAnchor

/**
 * Keeps a dialog anchored to a view that lays out again (LayoutChangeDispatcher type 23: the voicemail
 * player's dialog, first anchored with semSetAnchor before show).
 */
object DialogAnchorHelper {

    /** Re-anchors [dialog] to [anchor] while it shows; a dismissed dialog is left alone. */
    @JvmStatic
    fun anchorTo(dialog: Dialog, anchor: View) {
        if (dialog.isShowing) {
            dialog.semSetAnchor(anchor)
        }
    }
}
