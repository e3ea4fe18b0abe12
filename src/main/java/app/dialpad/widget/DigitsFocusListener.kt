package app.dialpad.widget

import android.text.TextUtils
import android.view.View
import app.dialpad.dsds.DialpadInputFieldViewManager

/**
 * Set by DialpadFragment.onCreateView on the digits field. The cursor shows only while the field
 * has focus and holds digits, as the manager's onKey does for the arrow keys; an empty field keeps
 * its hint without a cursor.
 */
class DigitsFocusListener(val target: DialpadInputFieldViewManager) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val digits = target.inputField ?: return
        digits.isCursorVisible = hasFocus && !TextUtils.isEmpty(target.getInputText())
    }
}
