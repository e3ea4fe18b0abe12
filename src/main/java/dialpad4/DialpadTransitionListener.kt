/*
 * Keeps the dialpad number across a transition, with savedText[0] carrying it from start to end.
 * On start it sets state.a to true, saves the input field's number and, for modes 20 and 120 only,
 * hides the number. On end it sets state.a back to false, restores the saved number and shows it
 * again, whatever the mode.
 */
package dialpad4

import android.transition.Transition
import app.Logger2
import com.google.android.gms.common.api.internal.s_2
import dialpad5.DialpadInputFieldViewManager

class DialpadTransitionListener(val state: s_2, val savedText: Array<String?>, val mode: Int) : Transition.TransitionListener {

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionEnd(transition: Transition) {
        Logger2.debug("DialpadAnimationManager", "onTransitionEnd")
        state.a = false
        val inputField = state.b as DialpadInputFieldViewManager?
        inputField?.setNumber(savedText[0])
        inputField?.setInputNumberVisible(true)
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }

    override fun onTransitionStart(transition: Transition) {
        state.a = true
        // If the cast yields null, the saved text becomes null, and setNumber later receives null.
        savedText[0] = (state.b as DialpadInputFieldViewManager?)?.getInputNumber()

        if (mode == 20 || mode == 120) {
            (state.b as DialpadInputFieldViewManager?)?.setInputNumberVisible(false)
        }
    }
}
