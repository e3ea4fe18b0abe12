package app.launch

/**
 * What the launch check of the main screen works from: the screen's model set, the operator
 * style code (the check acts only for one operator) and the presenter that owns this state.
 */
class LaunchState {
    /** The main screen's model set. */
    var services: Any? = null

    /** The operator style code (DialerHelper.opStyleCode). */
    var launchCode: Int = 0

    /** The launch check presenter; it sets itself here when built. */
    var view: Any? = null
}
