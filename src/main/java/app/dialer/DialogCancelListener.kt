/*
 * Dismisses a canceled dialog, first logging a line that names the share, VIP-list select or
 * add-tag dialog for kinds 1, 2 and any kind other than 0.
 */
package app.dialer

import android.content.DialogInterface
import app.Logger2
import app.addtocontacts.dialog.BaseDialogFragment as TagBridge

class DialogCancelListener
    : DialogInterface.OnCancelListener {

    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    // A null dialog makes every branch a no-op apart from its log line.
    override fun onCancel(dialog: DialogInterface?) {
        when (kind) {
            0 -> dialog?.dismiss()
            1 -> {
                Logger2.logInfo("ContactListMenuActionManager", "shareContact onCancel()")
                dialog?.dismiss()
            }
            2 -> {
                Logger2.logInfo("ContactListMenuActionManager", "showSelectItemDialogForVipList onCancel()")
                dialog?.dismiss()
            }
            else -> {
                Logger2.logInfo(TagBridge.TAG, "AddTag onCancel()")
                dialog?.dismiss()
            }
        }
    }
}
