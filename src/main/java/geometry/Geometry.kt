package geometry

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/** Rectangle helpers for laying out touch areas over a row of buttons (DispatchTask kind 14). */
object Geometry {

    /** The bounds of [child], a descendant of [parent], in [parent]'s coordinates. */
    @JvmStatic
    fun boundsOf(parent: ViewGroup, child: View): Rect {
        val rect = Rect(0, 0, child.width, child.height)
        parent.offsetDescendantRectToMyCoords(child, rect)
        return rect
    }
}
