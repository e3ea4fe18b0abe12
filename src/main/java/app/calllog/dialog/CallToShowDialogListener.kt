/*
 * Handles both buttons of CallToShowDialogFragment, with the button chosen by kind. Kind 0 logs an
 * event and hands the fragment's callList to owner.listener in an Intent under "BUNDLE_EXTRA". Any
 * other kind logs a different event and only dismisses.
 */
package app.calllog.dialog

import android.content.DialogInterface
import android.content.Intent
import app.common.StatisticLogger

class CallToShowDialogListener(
    private val owner: CallToShowDialogFragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                StatisticLogger.sendLog("101", "1850")
                val listener = owner.listener
                // With no listener set, the result is dropped, but the dialog is still dismissed
                // below.
                if (listener != null) {
                    val intent = Intent().apply {
                        // Reads owner.callList when the button is clicked.
                        putParcelableArrayListExtra("BUNDLE_EXTRA", ArrayList(owner.callList))
                    }
                    listener.onResult(intent)
                }
                owner.dismissDialog()
            }
            else -> {
                StatisticLogger.sendLog("101", "1114")
                owner.dismissDialog()
            }
        }
    }
}
