package app.dialpad.dsds

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import app.calendar.CalendarLayoutUtils

/**
 * Posted to a parent view once it is laid out: gives the child view a touch area enlarged on the
 * sides that the position flags name (see CalendarLayoutUtils.offsetRectForPosition), and sets
 * it as the parent's touch delegate. kind tells which caller posted it.
 */
class PostRunnable(
    private val child: View,
    private val position: Int,
    private val parent: View,
    private val kind: Int
) : Runnable {

    override fun run() {
        val hitRect = Rect()
        // The hit rect is in the coordinates of the child's parent.
        child.getHitRect(hitRect)
        // The child has no neighbours here, so each side may grow by the full half side.
        CalendarLayoutUtils.offsetRectForPosition(hitRect, position, 10000, 10000)
        parent.touchDelegate = TouchDelegate(hitRect, child)
    }
}
