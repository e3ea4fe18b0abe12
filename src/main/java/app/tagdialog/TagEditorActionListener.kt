/*
 * Maps the keyboard's Done action to button -1, but only when the text differs from the original
 * tag.
 */
package app.tagdialog

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

internal class TagEditorActionListener(
    private val owner: TagEditDialogFragment,
    private val tag: String,
    private val dialog: AlertDialog
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            // Actions other than Done are left to the default handling.
            return false
        }
        val text: CharSequence = view.getText()
        if (TagEditDialogFragment.isTagEdited(this.tag, text)) {
            this.dialog.getButton(-1).performClick()
            return true
        }
        // Done is consumed even when nothing changed, so an unchanged tag is never submitted from
        // the keyboard.
        return true
    }
}
