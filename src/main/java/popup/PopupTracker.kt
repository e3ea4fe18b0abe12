package popup

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewTreeObserver

/**
 * Clips a set of views to the on-screen area of a host view (the floating slot's ProjectionLayout), so tracked
 * content shows only where the host stands, following both as they move.
 *
 * The owner (FloatingSlotTransitions) registers views in [clipStates] (saving each view's own clipBounds once),
 * adds [attachStateListener] to them and to the host, and adds [preDrawListener] to the host's
 * [viewTreeObserver]. On each frame the pre-draw hands to [onFrame]: a moved host is reported through
 * [onChanged] (the owner's full update, which ends in [refresh]); otherwise the clips are refreshed directly.
 * A detached host resets the tracker; a detached view is untracked (AttachStateListener kind 3).
 *
 * [kind] 0 is the only kind constructed (the clip tracker).
 */
class PopupTracker(val kind: Int) {
    lateinit var host: View
    var onChanged: () -> Unit = {}
    var clipStates: LinkedHashMap<View, ClipState> = LinkedHashMap()
    /** The host's local-to-root transform for the current frame. */
    var matrix = Matrix()
    /** A tracked view's local-to-root transform (scratch). */
    var viewMatrix = Matrix()
    /** The inverse of [viewMatrix] (scratch). */
    var inverseMatrix = Matrix()
    /** The host transform seen at the last frame, to notice a moved host. */
    var tempMatrix = Matrix()
    var boundsF = RectF()
    var bounds = Rect()
    lateinit var preDrawListener: ViewTreeObserver.OnPreDrawListener
    lateinit var attachStateListener: View.OnAttachStateChangeListener
    var viewTreeObserver: ViewTreeObserver? = null

    private var lastWidth = -1
    private var lastHeight = -1

    // The names AttachStateListener kind 3 reads the same state under.
    val anchor: View get() = host
    val entries: LinkedHashMap<View, ClipState> get() = clipStates
    val listener: View.OnAttachStateChangeListener get() = attachStateListener

    /** Called from the pre-draw listener on each frame; answers whether the frame may be drawn. */
    fun onFrame(): Boolean {
        if (clipStates.isEmpty() || !host.isAttachedToWindow) return true
        mapToRoot(host, matrix)
        val moved = matrix != tempMatrix || host.width != lastWidth || host.height != lastHeight
        if (moved) {
            tempMatrix.set(matrix)
            lastWidth = host.width
            lastHeight = host.height
            onChanged()
        } else {
            refresh()
        }
        return true
    }

    /** Sets each tracked view's clipBounds to the host's area in that view's coordinates. */
    fun refresh() {
        if (clipStates.isEmpty()) return
        mapToRoot(host, matrix)
        for ((view, state) in clipStates) {
            mapToRoot(view, viewMatrix)
            if (!viewMatrix.invert(inverseMatrix)) continue
            boundsF.set(0f, 0f, host.width.toFloat(), host.height.toFloat())
            matrix.mapRect(boundsF)
            inverseMatrix.mapRect(boundsF)
            boundsF.roundOut(bounds)
            // A clip the view had of its own still applies inside the host's area.
            val own = state.clipBounds
            if (own != null && !bounds.intersect(own)) {
                bounds.setEmpty()
            }
            if (view.clipBounds != bounds) {
                view.clipBounds = Rect(bounds)
            }
        }
    }

    /** Untracks the views [predicate] picks, giving each its own clipBounds back. */
    fun prune(predicate: (View) -> Boolean) {
        val iterator = clipStates.entries.iterator()
        while (iterator.hasNext()) {
            val (view, state) = iterator.next()
            if (predicate(view)) {
                iterator.remove()
                view.removeOnAttachStateChangeListener(attachStateListener)
                release(view, state)
            }
        }
    }

    /** Drops all tracking: every view released, the pre-draw and host listeners removed. */
    fun reset() {
        prune { true }
        val observer = viewTreeObserver
        if (observer != null && observer.isAlive && ::preDrawListener.isInitialized) {
            observer.removeOnPreDrawListener(preDrawListener)
        }
        viewTreeObserver = null
        if (::host.isInitialized && ::attachStateListener.isInitialized) {
            host.removeOnAttachStateChangeListener(attachStateListener)
        }
        tempMatrix.reset()
        lastWidth = -1
        lastHeight = -1
    }

    companion object {
        /** Gives a released view back the clipBounds it had before it was tracked. */
        @JvmStatic
        fun release(view: View, state: ClipState) {
            view.clipBounds = state.clipBounds
        }

        /** The transform from [view]'s own coordinates to its root view's, into [out]. */
        @JvmStatic
        fun mapToRoot(view: View, out: Matrix) {
            out.reset()
            var current: View = view
            while (true) {
                if (!current.matrix.isIdentity) out.postConcat(current.matrix)
                out.postTranslate(current.left.toFloat(), current.top.toFloat())
                val parent = current.parent as? View ?: break
                out.postTranslate(-parent.scrollX.toFloat(), -parent.scrollY.toFloat())
                current = parent
            }
        }
    }
}
