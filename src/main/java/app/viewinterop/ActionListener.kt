package app.viewinterop

/**
 * A view animation's start or end action that runs an optional callback (View.animateHazeAlpha's
 * start action is kind 2); a null callback does nothing.
 */
class ActionListener(private val kind: Int, private val action: Function0<Any?>?) : Runnable {

    override fun run() {
        action?.invoke()
    }
}
