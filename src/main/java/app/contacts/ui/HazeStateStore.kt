/*
 * A process-wide map from a view's hashCode to its haze state; getState returns a fresh default,
 * without storing it, for views that have no entry.
 */
package app.contacts.ui

import android.view.View
import java.util.concurrent.ConcurrentHashMap

object HazeStateStore {
    val stateMap = ConcurrentHashMap<Int, HazeState>()

    fun getState(view: View): HazeState {
        return stateMap[view.hashCode()] ?: HazeState(
            value = view.alpha,
            config = HazeConfig(),
            baseScaleX = 1f,
            baseScaleY = 1f,
            isInitialized = false
        )
    }
}
