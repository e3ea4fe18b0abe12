package app.dialer.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.Logger2
import app.dialpad5.DialpadFragment
import app.ui.callback.ActivityKeyListener
import app.dialer.presenter.DialpadPresenter

/**
 * Key and intent handling of the keypad tab. The keypad keeps its own digits across restarts, so
 * nothing is saved here.
 */
class DialPadActivityListener : ActivityKeyListener {
    lateinit var dialpadFragment: DialpadFragment

    override fun restoreState(state: Bundle) {
    }

    /**
     * The keypad's Back: with the keypad hidden (the search results in its place), Back only reveals it and is
     * handled here; with it shown, the activity's Back goes on (leaving the screen clears the number).
     */
    override fun canNavigateBack(): Boolean {
        if (!::dialpadFragment.isInitialized || dialpadFragment.isKeypadVisible) return false
        dialpadFragment.showKeypad(true)
        return true
    }

    /**
     * The new intent is already the activity's intent; clearing the flag makes the keypad apply it
     * (number, keypad layout) the next time it reads its intent. Dropped before the fragment is
     * attached.
     */
    override fun handleIntent(intent: Intent) {
        if (::dialpadFragment.isInitialized) {
            dialpadFragment.handledIntent = false
        }
    }

    override fun closeSearch() {
    }

    /**
     * Digits 0-9, star, pound (key codes 7..18) and delete (67) pull focus to the dial string, so
     * the key lands in it. The event is never consumed here.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        Logger2.debug(
            "DialPadActivityListener",
            "dispatchKeyEvent() keycode : " + event.keyCode + " isLongPress : " + event.isLongPress
        )
        if (::dialpadFragment.isInitialized && ((event.keyCode >= KeyEvent.KEYCODE_0 && event.keyCode <= KeyEvent.KEYCODE_POUND) || event.keyCode == KeyEvent.KEYCODE_DEL)) {
            dialpadFragment.inputFieldViewManager?.inputField?.requestFocus()
        }
        return false
    }

    /**
     * Any mode change (leaving the screen, switching tab) clears the typed number. The mode value
     * is not read.
     */
    override fun setNavigationMode(mode: Int) {
        if (!::dialpadFragment.isInitialized) return
        dialpadFragment.presenter?.resetDigits()
    }

    /**
     * DPAD down (20) hides a visible keypad so the search results can take focus; the key itself
     * still goes on.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && ::dialpadFragment.isInitialized && dialpadFragment.isKeypadVisible) {
            dialpadFragment.hideKeypad()
        }
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false
}
