package text

/** Names of the contact list's states, for its log lines. */
object StateNames {

    /** The app bar states of the list's index scroll helper. */
    @JvmStatic
    fun appBarStateName(state: Int): String = when (state) {
        1 -> "EXPANDED"
        2 -> "NEAR_COLLAPSED"
        3 -> "SCROLLING"
        4 -> "COLLAPSED"
        else -> "UNKNOWN($state)"
    }

    /** The list states the fragment passes to onStateChanged (the same app bar states). */
    @JvmStatic
    fun listStateName(state: Int): String = appBarStateName(state)
}
