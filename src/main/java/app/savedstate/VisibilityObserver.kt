/*
 * Lets the registry save state only while the observed owner is started: ON_START allows saving,
 * ON_STOP forbids it, and other events change nothing; the file suppression gives access to the
 * registry's internal flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.savedstate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

class VisibilityObserver(val owner: SavedStateRegistry) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            owner.isAllowingSavingState = true
        } else if (event == Lifecycle.Event.ON_STOP) {
            owner.isAllowingSavingState = false
        }
    }
}
