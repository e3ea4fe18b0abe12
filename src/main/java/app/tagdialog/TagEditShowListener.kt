/*
 * Sets the dialog's starting state when it first appears. It updates the counter from the field's
 * current length and enables button -1 only if the text already differs from the original tag.
 * Opening with an unchanged existing tag therefore leaves the button disabled.
 */
package app.tagdialog

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

internal class TagEditShowListener(
    private val editText: EditText,
    private val owner: TagEditDialogFragment,
    private val charCountView: TextView?,
    private val maxLength: Int,
    private val dialog: AlertDialog,
    private val tag: String
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        // A null text is treated as empty.
        val editTagText: CharSequence = this.editText.getText() ?: ""
        val textLength = editTagText.length
        // Throws if the layout has no counter view.
        TagEditDialogFragment.Companion.updateCharCount(this.charCountView!!, textLength, this.maxLength)
        this.dialog.getButton(-1).setEnabled(TagEditDialogFragment.isTagEdited(this.tag, editTagText))
    }
}
