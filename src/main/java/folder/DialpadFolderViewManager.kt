package folder

import android.app.Activity
import android.view.View
import app.Logger2
import app.dialer.presenter.DialpadPresenter
import app.dialpad5.DialpadFragment

/**
 * The keypad of a folder-type phone (one with hardware number keys). DialpadActivityListener
 * feeds it the key events: a key press goes to the presenter's onKeyPressed, a click to onClick,
 * and a long press to the presenter's handleLongPress, which falls back to a click unless the
 * long press was already handled here (the pound key's ringer toggle sets longClickHandled).
 * The dialpad fragment makes it only on a folder-type device.
 */
class DialpadFolderViewManager(
    val activity: Activity,
    val host: DialpadFragment,
    val presenter: DialpadPresenter?,
    /** The dialpad's root view, where the keypad's key views are looked up by id. */
    val container: View
) {
    /** The repeat count of the last key event, to tell a click from the end of a long press. */
    var lastRepeatCount = 0

    /** Set at key down so the click at key up does not report the press a second time. */
    var keyPressed = false

    /** Set when a long press has done its own action; the listener clears it afterwards. */
    var longClickHandled = false

    /** A hardware key click types the key like a tap on the on-screen key. */
    fun onClick(keyView: View) {
        Logger2.debug("DialpadFolderViewManager", "onClick : ${keyView.id}")
        val keypadManager = host.keypadGeneratorManager
        if (keypadManager != null) {
            keypadManager.sendKeypadData(keyView)
        } else {
            presenter?.onKeypadSideButtonClicked(keyView.id)
        }
    }
}
