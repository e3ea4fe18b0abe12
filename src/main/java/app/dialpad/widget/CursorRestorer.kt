package app.dialpad.widget

import android.view.View
import app.dialpad.dsds.DialpadInputFieldViewManager

/**
 * Posted on the digits view after the view is created, so the saved cursor position is put back
 * once the text is laid out. Kind 0: the keypad digits field; -1 means no saved position.
 */
class CursorRestorer(
    val target: DialpadInputFieldViewManager,
    val position: Int,
    val view: View,
    val kind: Int
) : Runnable {
    override fun run() {
        val digits = target.inputField ?: return
        if (position != -1) {
            // The digits may have changed since the position was saved.
            digits.setSelection(minOf(position, digits.length()))
        }
    }
}
