package app.callmessage4

import android.view.View
import app.contacts.ui.setHazeAlpha

/**
 * The end action of a haze animation (View.animateHazeAlpha, kind 2): the view is left at the
 * target haze value, then onEnd runs when given.
 */
class HazeEndAction(
    private val view: View,
    private val target: Float,
    private val onEnd: Function0<Any?>?,
    private val kind: Int
) : Runnable {

    override fun run() {
        view.setHazeAlpha(target)
        onEnd?.invoke()
    }
}
