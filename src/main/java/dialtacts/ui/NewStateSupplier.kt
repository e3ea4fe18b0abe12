package dialtacts.ui

import mainview.ActivityListenerManager as ActivityState

/**
 * Supplies a new [ActivityState].
 */
object NewStateSupplier : () -> ActivityState {
    /**
     * Each call builds a new ActivityState; nothing is cached.
     */
    override fun invoke() = ActivityState()
}
