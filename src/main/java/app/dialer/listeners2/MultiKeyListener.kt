/*
 * Handles key events for list item views, with the branch picked by the kind given at construction
 * and the target cast to the holder type that kind expects. Kind 0 acts only on key-down: it
 * swallows D-pad right, and on D-pad left it points the action button's left focus at the card
 * layout while letting the event continue. Kind 1 forwards Enter and Space to the holder's action
 * button and consumes them.
 */
package app.dialer.listeners2

import android.view.KeyEvent
import android.view.View
import app.Logger2
import app.text.DebugLog
import selection.SelectionItemViewHolder

class MultiKeyListener : View.OnKeyListener {
    constructor(kind: Int, target: Any?) : super() {
        this.kind = kind
        this.target = target
    }


    val kind: Int
    val target: Any?

    override fun onKey(v: View?, key: Int, event: KeyEvent): Boolean {
        when (this.kind) {
            0 -> {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false
                }

                (this.target as ListItemHolder).let {
                    if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true
                    }

                    if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                        it.actionButton.nextFocusLeftId = it.cardLayout.id
                }
                return false
            }
            1 -> {
                // Checks the key code parameter and makes no action check, so both down and up
                // events are forwarded.
                if (key != KeyEvent.KEYCODE_ENTER && key != KeyEvent.KEYCODE_SPACE) {
                    return false
                }
                (this.target as SelectionItemViewHolder).actionButton.dispatchKeyEvent(event)
                return true
            }
            // Kind 2 (the lesser voicemail player's seek keys) is built only by app.calls.ui2.VoicemailPlayerView: MultiKeyListenerLegacyKinds.kt.
            else -> return false
        }
    }
}
