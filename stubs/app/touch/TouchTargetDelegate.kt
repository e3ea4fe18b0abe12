package app.touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

/**
 * Stands in for the SESL appcompat fork's SeslTouchTargetDelegate: a TouchDelegate installed on
 * [anchorView] that widens the touch area of several descendant views at once. Each target's
 * bounds (in the anchor's coordinates, taken when the touch starts, so later layout changes count)
 * are grown by its [ExpandInsets]; a gesture that starts inside one of them is sent to that view
 * for as long as it lasts, with its position moved into the view's own bounds.
 */
class TouchTargetDelegate(val anchorView: View) : TouchDelegate(Rect(), anchorView) {

    private class Target(val view: View, val insets: ExpandInsets)

    private val targets = ArrayList<Target>()
    private var current: View? = null

    /** Adds [view] (a descendant of the anchor) with its touch area grown by [insets]. */
    fun addTarget(view: View, insets: ExpandInsets): TouchTargetDelegate {
        targets.add(Target(view, insets))
        return this
    }

    private fun expandedBounds(target: Target): Rect? {
        val view = target.view
        if (!view.isAttachedToWindow || view.visibility != View.VISIBLE) return null
        val rect = Rect(0, 0, view.width, view.height)
        val anchor = anchorView
        if (view !== anchor) {
            if (anchor !is ViewGroup) return null
            try {
                anchor.offsetDescendantRectToMyCoords(view, rect)
            } catch (e: IllegalArgumentException) {
                // The view is no longer under the anchor.
                return null
            }
        }
        rect.set(
            rect.left - target.insets.left,
            rect.top - target.insets.top,
            rect.right + target.insets.right,
            rect.bottom + target.insets.bottom
        )
        return rect
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val view: View
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                current = null
                for (target in targets) {
                    val bounds = expandedBounds(target) ?: continue
                    if (bounds.contains(x, y)) {
                        current = target.view
                        break
                    }
                }
                view = current ?: return false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view = current ?: return false
                current = null
            }
            else -> view = current ?: return false
        }
        // The event goes to the target in its own coordinates, clamped into its bounds, as a
        // touch on the view itself would arrive.
        val rect = Rect(0, 0, view.width, view.height)
        if (view !== anchorView) (anchorView as ViewGroup).offsetDescendantRectToMyCoords(view, rect)
        val localX = (event.x - rect.left).coerceIn(0f, (view.width - 1).coerceAtLeast(0).toFloat())
        val localY = (event.y - rect.top).coerceIn(0f, (view.height - 1).coerceAtLeast(0).toFloat())
        val forwarded = MotionEvent.obtain(event)
        forwarded.setLocation(localX, localY)
        val handled = view.dispatchTouchEvent(forwarded)
        forwarded.recycle()
        return handled
    }
}
