/*
 * Builds the window tracker for the holder's lazy field. The enabled flag is read once, so a null
 * result stays cached.
 */
package foldable.window

import android.app.Activity
import androidx.window.layout.WindowInfoTracker

class WindowTrackerProvider(
    @JvmField val holder: FoldableStateHolder
) : () -> WindowInfoTracker? {

    override fun invoke(): WindowInfoTracker? {
        if (holder.enabled) {
            return WindowInfoTracker.getOrCreate(holder.context as Activity)
        }
        return null
    }
}
