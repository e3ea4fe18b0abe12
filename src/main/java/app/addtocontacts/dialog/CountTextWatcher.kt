/*
 * Keeps the tag dialog's stored text, its character counter and its save button in step with each
 * edit of the text field.
 */
package app.addtocontacts.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

class CountTextWatcher(
    private val host: AddTagDialogFragment,
    private val countLabel: TextView,
    private val editText: EditText,
    private val maxLength: Int,
    private val countFormat: String,
    private val dialog: AlertDialog
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The autosave request is cleared only when the new text really differs from the stored
        // tag, so setting the same text again keeps it.
        if (host.tagText != s.toString()) {
            host.autoSaveRequested = false
        }
        host.tagText = s.toString()
        // countFormat gets the current length and then maxLength as its two arguments.
        val countStr = String.format(countFormat, editText.length(), maxLength)
        countLabel.text = countStr
        // Runs after tagText is stored, so the save button is judged on the new text.
        host.updateSaveButton(dialog, host.tagText)
    }
}
