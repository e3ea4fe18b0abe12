/*
 * Dismisses a cancelled dialog, first logging which dialog was cancelled when kind is 0, 1 or 2;
 * any other kind dismisses without logging.
 */
package app.calls.ui

import app.addtocontacts.dialog.BaseDialogFragment
import android.content.DialogInterface
import app.Logger2


class DialogCancelListener2(@JvmField val kind: Int) : DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface) {
        // kind picks only the log tag and message; every branch ends in the same dismiss call.
        when(kind) {
            0 -> {
                Logger2.info("ContactListMenuActionManager", "shareContact onCancel()")
                di.dismiss()
            }

            1 -> {
                Logger2.info("ContactListMenuActionManager", "showSelectItemDialogForVipList onCancel()")
                di.dismiss()
            }

            2 -> {
                Logger2.info(BaseDialogFragment.TAG, "AddTag onCancel()")
                di.dismiss()
            }

            else -> {
                di.dismiss()
            }
        }
    }
}
