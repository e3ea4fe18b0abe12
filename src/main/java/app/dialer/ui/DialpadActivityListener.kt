/*
 * Routes the dial pad's key events and mode changes to dialpadFragment and the view managers and
 * presenters it owns. On folder-type devices, dispatchKeyEvent takes over digit, star, pound and
 * delete keys itself. It tells taps, presses and long presses apart by tracking the previous
 * repeat count on the folder view manager. Other devices only get a few state changes here, and
 * the events go on through normal dispatch. dialpadFragment must be set before key events arrive,
 * because the key paths read it without checking.
 */
package app.dialer.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.Logger2
import app.action.ActionData
import app.calls.PhoneUtils
import app.dialer.presenter.DialpadPresenter
import app.dialer.keypad.KeypadConstants
import app.dialpad.listener.DialpadEventListener
import app.dialpad5.DialpadFragment

class DialpadActivityListener : DialpadEventListener {
    lateinit var dialpadFragment: DialpadFragment

    /**
     * Only logs the new state, and only once the fragment is set.
     */
    override fun setEnabledState(enabled: Boolean) {
        if (!::dialpadFragment.isInitialized) return
        dialpadFragment
        Logger2.debug("DialpadFragment", "onDrawerStateChanged : $enabled")
    }

    /**
     * Consumes a key only in the opcode 5 path, when a first, non-repeated press lands on a
     * focused search result that has an item. Every other case returns false, so the key goes on
     * to other handlers.
     */
    override fun handleKeyDown(opcode: Int, keyEvent: KeyEvent, result: TwoPaneManager): Boolean {
        if (opcode == 5) {
            if (keyEvent.repeatCount == 0) {
                val listViewManager = dialpadFragment.searchListViewManager
                var handled = false
                if (listViewManager != null) {
                    val lv = listViewManager.listView
                    val focusedChild = lv.focusedChild
                    if (focusedChild != null) {
                        // A position of -1 means the focused row has no adapter position, so
                        // nothing is consumed.
                        val position = listViewManager.listView.getChildAdapterPosition(focusedChild)
                        if (position != -1) {
                            val item = listViewManager.searchAdapter.getItemAt(position)
                            if (item != null) {
                                val actionData = ActionData(null, 524287)
                                actionData.number = item.number
                                listViewManager.dialpadPresenter.performAction(10, actionData)
                                handled = true
                            }
                        }
                    }
                }
                if (handled) {
                    return true
                }
            }
            return false
        }
        if (opcode == 20) {
            val keypad = dialpadFragment.keypad
            // 0 is View.VISIBLE, so the keypad is hidden only while it is showing.
            if (keypad.getVisibility() == 0) {
                val listViewManager = dialpadFragment.searchListViewManager
                // Without a search list manager the position is taken as 0, and the keypad still
                // hides. With one, it hides unless the focused row maps to -1.
                val position = if (listViewManager != null) {
                    val lv = listViewManager.listView
                    lv.getChildAdapterPosition(lv.focusedChild)
                } else {
                    0
                }
                if (position != -1) {
                    dialpadFragment.hideKeypad()
                }
            }
        }
        return false
    }

    /**
     * Key-up events are never consumed here.
     */
    override fun handleKeyUp(opcode: Int, keyEvent: KeyEvent, result: TwoPaneManager): Boolean = false

    override fun restoreState(bundle: Bundle?) {
    }

    override fun reset() {
    }

    /**
     * The mode argument is not read. Each call clears the dialled number and hides the bottom
     * toggle when that manager exists.
     */
    override fun setMode(mode: Int) {
        if (!::dialpadFragment.isInitialized) return
        val fragment = dialpadFragment
        val presenter = fragment.dialpadPresenter
        presenter.resetNumber()
        val bottomToggleViewManager = fragment.bottomToggleViewManager
        if (bottomToggleViewManager != null) {
            bottomToggleViewManager.setToggleVisible(false)
        }
    }

    /**
     * On folder-type devices, digit, star, pound and delete keys are handled here, and every such
     * event returns true, even with no folder view manager. All other cases only adjust state and
     * return false.
     */
    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        Logger2.debug("DialPadActivityListener", "dispatchKeyEvent() keycode : " + keyEvent.keyCode + " isLongPress : " + keyEvent.isLongPress)
        // Key codes 7..18 are the digits 0-9, star and pound; 67 is delete
        if (PhoneUtils.isFolderTypeDevice() && ((keyEvent.keyCode >= 7 && keyEvent.keyCode <= 18) || keyEvent.keyCode == 67)) {
            val viewManager = dialpadFragment.folderViewManager ?: return true
            val presenter = viewManager.presenter as DialpadPresenter
            val fragment = viewManager.host as DialpadFragment
            val keyCode = keyEvent.keyCode
            val repeatCount = keyEvent.repeatCount
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP. A short tap gives down(repeat 0, last
            // 0), which is a press, then up(repeat 0, last 0), which is a click.
            val isPressed = repeatCount == 0 && keyEvent.action == 0
            val isClick = repeatCount == 0 && viewManager.lastRepeatCount == 0 && keyEvent.action == 1
            // Holding a key gives down(0), a press, then down(1) with last 0, a long click. Later
            // repeats match nothing. The final up follows a nonzero last count, so it is not a
            // click.
            val isLongClick = repeatCount > 0 && viewManager.lastRepeatCount == 0
            // Stored only after the three flags are computed, because each flag compares against
            // the previous event's count.
            viewManager.lastRepeatCount = repeatCount
            Logger2.info("DialpadFolderViewManager", "isPressed : " + isPressed + ", isClick : " + isClick + ", isLongClick : " + isLongClick)
            // A long press clears every digit unless longClickHandled is set. A tap deletes one
            // character by sending a KEYCODE_DEL down to the digits view. Other delete events,
            // such as the initial down or further repeats, are swallowed.
            if (keyCode == 67) {
                if (isLongClick && !viewManager.longClickHandled) {
                    fragment.clearDigits()
                    fragment.setDigitsText("")
                    presenter.onDigitsChanged()
                    return true
                }
                if (isClick) {
                    val dialpadKeypadViewManager = fragment.dialpadKeypadViewManager
                    if (dialpadKeypadViewManager != null) {
                        val keyEvent2 = KeyEvent(0, 67)
                        dialpadKeypadViewManager.digitsView().onKeyDown(67, keyEvent2)
                    }
                    presenter.onDigitsChanged()
                    return true
                }
                return true
            }
            // Keycodes 7 to 18 index keypadIds 0 to 11 in order. For example, keycode 9 (digit 2)
            // looks up keypadIds[2]. A view that is not found leaves the event consumed but
            // unacted on.
            val keypadIds = KeypadConstants.keypadViewIds
            val root = viewManager.container as View
            val keyView: View? = when (keyCode) {
                7 -> root.findViewById(keypadIds[0])
                8 -> root.findViewById(keypadIds[1])
                9 -> root.findViewById(keypadIds[2])
                10 -> root.findViewById(keypadIds[3])
                11 -> root.findViewById(keypadIds[4])
                12 -> root.findViewById(keypadIds[5])
                13 -> root.findViewById(keypadIds[6])
                14 -> root.findViewById(keypadIds[7])
                15 -> root.findViewById(keypadIds[8])
                16 -> root.findViewById(keypadIds[9])
                17 -> root.findViewById(keypadIds[10])
                18 -> root.findViewById(keypadIds[11])
                else -> null
            }
            if (keyView != null) {
                if (isPressed) {
                    // The down sets keyPressed so the matching up does not report the key to the
                    // presenter a second time. A click with no recorded down still reports it
                    // before onClick.
                    viewManager.keyPressed = true
                    presenter.onKeyPressed(keyView.id)
                    return true
                }
                if (isClick) {
                    if (!viewManager.keyPressed) {
                        presenter.onKeyPressed(keyView.id)
                    }
                    viewManager.onClick(keyView)
                    viewManager.keyPressed = false
                    return true
                }
                if (isLongClick) {
                    // A long press falls back to a plain click only when the presenter does not
                    // handle it and longClickHandled is not set. The flag is then cleared for the
                    // next press.
                    if (!presenter.handleLongPress(keyView.id) && !viewManager.longClickHandled) {
                        viewManager.onClick(keyView)
                    }
                    viewManager.longClickHandled = false
                    return true
                }
            }
            return true
        }
        // Enter, DPAD center, numpad enter or space released
        if ((keyEvent.keyCode == 66 || keyEvent.keyCode == 23 || keyEvent.keyCode == 160 || keyEvent.keyCode == 62) && keyEvent.action == 1) {
            Logger2.info("DialPadActivityListener", "dispatchKeyEvent() : KEYCODE_ENTER & ACTION_UP")
            val keypadPresenter = dialpadFragment.keypadViewManager
            if (keypadPresenter != null) {
                // Only marks the keypad manager as restoring. The event is still not consumed.
                keypadPresenter.isRestoring = true
            }
        } else if (KeyEvent.isGamepadButton(keyEvent.keyCode)
            && (keyEvent.keyCode == 96 || keyEvent.keyCode == 97)
            && keyEvent.action == 1
        ) {
            Logger2.info("DialPadActivityListener", "dispatchKeyEvent() : KEYCODE_BUTTON_A || KEYCODE_BUTTON_B & ACTION_UP")
            val keypadPresenter = dialpadFragment.keypadViewManager
            if (keypadPresenter != null) {
                keypadPresenter.isRestoring = true
            }
        } else if ((keyEvent.keyCode >= 7 && keyEvent.keyCode <= 18) || keyEvent.keyCode == 67) {
            dialpadFragment.requestDialStringFocus()
        }
        return false
    }

    /**
     * An intent that arrives before the fragment is set is dropped. A null intent replaces any
     * pending one.
     */
    override fun handleIntent(intent: Intent?) {
        if (::dialpadFragment.isInitialized) {
            dialpadFragment.pendingIntent = intent
        }
    }
}
