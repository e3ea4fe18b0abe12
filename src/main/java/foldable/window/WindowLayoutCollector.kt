/*
 * Feeds every window layout update for the holder's activity to a FoldStateCollector while
 * suspended. It requires a holder built as enabled, since otherwise the tracker is null and !!
 * throws.
 */
package foldable.window

import android.app.Activity
import androidx.window.layout.WindowInfoTracker
import kotlinx.coroutines.CoroutineScope

class WindowLayoutCollector(
    @JvmField val holder: FoldableStateHolder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val tracker = (holder.windowTrackerLazy as Lazy<*>).value as WindowInfoTracker?
        tracker!!.windowLayoutInfo(holder.context as Activity).collect(FoldStateCollector(holder))
    }
}
