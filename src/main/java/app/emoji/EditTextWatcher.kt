package app.emoji

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Text watcher of an emoji-aware EditText. It remembers where the last change happened, so that
 * the range can be processed once the text has been changed.
 */
class EditTextWatcher(@JvmField val editText: EditText) : TextWatcher {
    @JvmField
    var changeStart: Int = 0
    @JvmField
    var changeCount: Int = 0

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        changeStart = start
        changeCount = count
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
