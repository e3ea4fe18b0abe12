package app.tagmanage

import app.tagdialog.ContactListSuppressListener
import calllog.ui.CallHistoryFragment

/**
 * The tag edit dialog's dismiss listener (BaseDialogFragment.listener, its onDismissListener), as the call log's
 * dialogs have theirs (calllog.ui.CallLogDialogDismissListeners): the host keeps the dialog it showed in a field,
 * which is cleared once that dialog is dismissed or cancelled, so a dismissed dialog is neither saved nor dismissed
 * again. Kind 1: the call history screen (MenuItemHandler kind 3's tag item; CallHistoryFragment.tagDialog). The new
 * tag itself goes to the dialog's resultListener. Another kind does nothing.
 */
class TagDialogListener(
    val kind: Int,
    val fragment: Any,
) : ContactListSuppressListener {

    override fun onCancel() = onDismiss()

    override fun onDismiss() {
        when (kind) {
            1 -> {
                val host = fragment as CallHistoryFragment
                host.tagDialog = null
            }
        }
    }
}
