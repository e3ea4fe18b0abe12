package foldable.window

import android.os.Handler
import android.os.Looper
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import app.dialpad5.FoldStateListener
import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives the window layouts of the holder's activity (WindowLayoutCollector): the holder is half
 * folded while a separating fold feature is present. On a change the holder's state is updated and
 * each registered keypad listener is told on the main thread, since it redraws the keypad.
 */
class FoldStateCollector(@JvmField val holder: FoldableStateHolder) : FlowCollector<WindowLayoutInfo> {

    override suspend fun emit(value: WindowLayoutInfo) {
        val halfFolded = value.displayFeatures.any { it is FoldingFeature && it.isSeparating }
        if (halfFolded == holder.enabled) {
            return
        }
        holder.enabled = halfFolded
        Handler(Looper.getMainLooper()).post {
            // A copy, so a listener removed meanwhile (onDestroyView) does not break the walk.
            for (listener in (holder.listeners as Set<*>).toList()) {
                (listener as? FoldStateListener)?.onFoldStateChanged(halfFolded)
            }
        }
    }
}
