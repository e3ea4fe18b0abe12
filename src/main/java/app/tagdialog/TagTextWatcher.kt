/*
 * Refreshes the counter and the enabled state of button -1 on every edit.
 */
package app.tagdialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

internal class TagTextWatcher(
    private val owner: TagEditDialogFragment,
    private val charCountView: TextView?,
    private val maxLength: Int,
    private val dialog: AlertDialog,
    private val tag: String
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * Example: original "work", typing "works" shows "5 / max" and enables the button. Deleting
     * back to "work" disables it again.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val editTagText = s.length
        // Throws if the counter view is null.
        TagEditDialogFragment.Companion.updateCharCount(this.charCountView!!, editTagText, this.maxLength)
        this.dialog.getButton(-1).setEnabled(TagEditDialogFragment.isTagEdited(this.tag, s))
    }
}
