package app.calllog8

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Layout geometry helpers of the list and dialog code.
 */
object CallLogType {
    /**
     * The bounds of [child] (a descendant of [container]) in [container]'s coordinates, as laid
     * out (translations not included). Used to space a dialog's button bar (TaskRunnable kind 6).
     */
    @JvmStatic
    fun boundsInParent(container: ViewGroup, child: View): Rect {
        val rect = Rect(0, 0, child.width, child.height)
        container.offsetDescendantRectToMyCoords(child, rect)
        return rect
    }
}
