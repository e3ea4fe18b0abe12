package app.blur2

import android.view.ViewTreeObserver
import popup.PopupTracker

/**
 * A pre-draw listener dispatching on [kind]. 0: the clip tracker's frame (FloatingSlotTransitions registers it on
 * the host's view tree): the tracker re-clips its views, or reports a moved host to its owner.
 */
class PreDrawCallback(val kind: Int, val target: Any) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean =
        when (kind) {
            0 -> (target as PopupTracker).onFrame()
            else -> true
        }
}
