/*
 * Formats a phone number as it is typed. The platform formatter runs first, then
 * TypeFormatter.formatNumber reshapes the result, and adjustCursorPosition maps the selection from
 * the pre-format text onto the new text. beforeTextChanged records whether the edit removed text,
 * and afterTextChanged reads and clears that flag. isFormatting blocks re-entry while the watcher
 * edits the text itself.
 */
package app.ui2

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.Selection
import app.Logger2
import app.text.DebugLog
import formatting.TypeFormatter

class DialerPhoneNumberWatcher(val countryCode: String?) : PhoneNumberFormattingTextWatcher(countryCode) {
    var deleteInProgress = false
    var isFormatting = false

    init {
        DebugLog.logString("countryCode : ", countryCode, "DialerPhoneNumberFormattingTextWatcher")
    }

    public override fun afterTextChanged(editable: Editable?) {
        editable!!
        if (isFormatting) {
            return
        }
        // Selection and text are captured before any rewrite, because cursor adjustment maps
        // positions from this original input.
        val start = Selection.getSelectionStart(editable)
        val end = Selection.getSelectionEnd(editable)
        val input = editable.toString()
        // Set before replacing the text, since replace calls back into this watcher, which then
        // returns at once.
        isFormatting = true
        try {
            super.afterTextChanged(editable)
            val aROutput = editable.toString()
            val newAROutput = TypeFormatter.formatNumber(aROutput, countryCode, deleteInProgress)
            if (newAROutput != aROutput) {
                editable.replace(0, editable.length, newAROutput)
            }
            if (start >= 0 && end >= 0) {
                val outputString = editable.toString()
                val newStart = TypeFormatter.adjustCursorPosition(start, input, outputString, deleteInProgress)
                val newEnd = TypeFormatter.adjustCursorPosition(end, input, outputString, deleteInProgress)
                if (Selection.getSelectionStart(editable) != newStart || Selection.getSelectionEnd(editable) != newEnd) {
                    Logger2.debug("DialerPhoneNumberFormattingTextWatcher", "cursor corrected : " + start + "," + end + " -> " + newStart + "," + newEnd)
                    Selection.setSelection(editable, newStart, newEnd)
                }
            }
        } finally {
            // Reset in finally so that a throwing formatter does not leave the watcher stuck in
            // formatting mode.
            deleteInProgress = false
            isFormatting = false
        }
    }

    public override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        if (!isFormatting) {
            // More characters removed than inserted counts as a delete; a backspace gives 1 > 0.
            deleteInProgress = i2 > i3
        }
    }

    /**
     * Left empty without calling super, as beforeTextChanged also skips super, so the base class's
     * own handling in these callbacks does not run.
     */
    public override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
