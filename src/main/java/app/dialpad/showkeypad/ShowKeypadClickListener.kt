package app.dialpad.showkeypad

import android.view.View
import app.dialer.presenter.DialpadPresenter
import app.dialpad.dsds.ShortcutIntentBuilder

/**
 * Click listener of the show-keypad button the keypad fragment shows while the keypad is hidden.
 * Kind 0: the button's presenter brings the keypad back, animated (showKeypad hides the button).
 */
class ShowKeypadClickListener(val kind: Int, val target: ShortcutIntentBuilder) : View.OnClickListener {
    override fun onClick(view: View?) {
        (target.presenter as DialpadPresenter).fragment.showKeypad(true)
    }
}
