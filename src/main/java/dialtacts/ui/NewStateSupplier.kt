package dialtacts.ui

import app.dialer.main.ActivityState

/**
 * Supplies a new [ActivityState].
 */
object NewStateSupplier : () -> ActivityState {
    /**
     * Each call builds a new ActivityState; nothing is cached.
     */
    override fun invoke() = ActivityState()
}
