/*
 * Keeps the dialpad input text across a transition: start sets the enabled flag and saves the text
 * into slot 0 of the shared array, and end clears the flag, puts that text back and shows the
 * digits. Start must come first, or end restores whatever slot 0 held.
 */
package app.dialpad5

import android.transition.Transition
import android.view.View
import app.Logger2 as AppLog
import app.contacts.dialog.RadViewManager
import app.dialpad.dsds.DialpadInputFieldViewManager

internal class DialpadTransitionListener(
    private val dialpadState: RadViewManager,
    private val lastText: Array<String?>,
    private val transitionType: Int
) : Transition.TransitionListener {
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionEnd(transition: Transition) {
        AppLog.info("DialpadAnimationManager", "onTransitionEnd")
        dialpadState.enabled = false
        val lastText = lastText[0]
        val inputFieldViewManager = (dialpadState.dataSource as DialpadInputFieldViewManager)
        inputFieldViewManager.setInputText(lastText)
        inputFieldViewManager.digits.visibility = View.VISIBLE
    }

    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
    override fun onTransitionStart(transition: Transition) {
        dialpadState.enabled = true
        val inputFieldViewManager = (dialpadState.dataSource as DialpadInputFieldViewManager)
        lastText[0] = inputFieldViewManager.getInputText()
        // 4 is View.INVISIBLE: for types 20 and 150 the digits keep their space but stay hidden
        // until end.
        if (transitionType == 20 || transitionType == 150) inputFieldViewManager.digits
            .visibility = 4
    }
}
