/*
 * When an alert dialog is shown, gives its negative button an accessibility delegate. Type 0 uses
 * delegate 4 and every other type uses delegate 8; the second case logs an error when the button
 * is missing.
 */
package app.dialer

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import app.Logger2
import androidx.appcompat.app.AlertDialog
import app.dialer.keypad.KeyButtonAccessibilityDelegate as ButtonAccessibilityDelegate

class DialogShowListener(
    fragment: DialogFragment,
    val type: Int
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        when (type) {
            0 -> {
                // -2 is DialogInterface.BUTTON_NEGATIVE. getButton returns null when the dialog
                // has no such button, and type 0 then does nothing.
                val button = (dialog as AlertDialog).getButton(-2)
                button?.let {
                    it.setAccessibilityDelegate(ButtonAccessibilityDelegate(4))
                }
            }
            else -> {
                val button = (dialog as AlertDialog).getButton(-2)
                if (button == null) {
                    Logger2.error("VideoCallingDialogFragment", "setVivaAccessibilityDelegate View is null")
                } else {
                    button.setAccessibilityDelegate(ButtonAccessibilityDelegate(8))
                }
            }
        }
    }
}
