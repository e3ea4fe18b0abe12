package app.dialpad.dsds

import android.view.accessibility.AccessibilityManager
import app.Logger2
import app.dialer.presenter.DialpadPresenter

/**
 * The accessibility state the keypad's show-keypad button reads off the keypad presenter
 * (ShortcutIntentBuilder.setKeypadButtonVisible): with an accessibility service on, the button's
 * label goes to its content description instead of a tooltip.
 */
val DialpadPresenter.accessibility: KeypadButtonAccessibility
    get() = KeypadButtonAccessibility

object KeypadButtonAccessibility {
    /** The system accessibility manager; its isEnabled() is true while any accessibility service runs. */
    fun getState(): AccessibilityManager =
        Logger2.getContext().getSystemService(AccessibilityManager::class.java)!!
}
