/*
 * Handles a dialog button click, with kind choosing the behavior. Kind 0 only sends a screen log
 * whose id depends on confirmed. Any other kind logs only when confirmed and then dismisses the
 * dialog, which must not be null.
 */
package app.dialer.belvero

import android.content.DialogInterface
import app.SaLogger

class ConfirmDialogClickListener(val confirmed: Boolean, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (this.kind) {
            0 -> {
                val agreeId = if (this.confirmed) "1875" else "1566"
                SaLogger.sendScreenLog("151", agreeId)
                return
            }
            else -> {
                if (this.confirmed) {
                    SaLogger.sendScreenLog("111", "5012")
                }
                dialog!!.dismiss()
                return
            }
        }
    }
}
