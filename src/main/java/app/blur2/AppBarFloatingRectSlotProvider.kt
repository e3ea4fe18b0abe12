package app.blur2

/**
 * Hands the floating toolbar projection host (ViewStateHolder) the background slots to project:
 * getItems on each fallback update, onStateReset when the host drops its slots, and
 * onVisibilityChanged after the host has applied a deferred visibility (true = the user asked).
 */
interface AppBarFloatingRectSlotProvider {
    fun getItems(): List<FloatingBackgroundSlot>

    fun onStateReset()

    fun onVisibilityChanged(fromUser: Boolean) {
        // Most providers keep no visibility state.
    }
}
