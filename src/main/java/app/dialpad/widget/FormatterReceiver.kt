package app.dialpad.widget

import android.text.TextWatcher
import app.dialpad.dsds.DialpadInputFieldViewManager
import java.util.function.Consumer

/**
 * Hands the watcher built by [FormatterLoader] to the input manager: kind 0 adds it to the digits
 * field, so digits typed from then on are formatted.
 */
class FormatterReceiver(val kind: Int, val target: DialpadInputFieldViewManager) : Consumer<TextWatcher> {
    override fun accept(watcher: TextWatcher) {
        target.inputField?.addTextChangedListener(watcher)
    }
}
