package geometry

import android.graphics.Rect

/**
 * The axis a row of buttons runs along (0 = horizontal, LinearLayout.HORIZONTAL; otherwise
 * vertical) inside [container], the row's own bounds. [spacing] gives how far a button's touch area
 * may reach past each of its edges: across the axis, to the container's edges; along it, half the
 * gap to each neighbour, so two neighbours share the gap between them. The first button (an empty
 * [previous]) reaches the container's start edge in full. For the last one DispatchTask passes a
 * [next] rect placed as far past the container's end as the button is before it, so half of that
 * gap is again the full distance to the edge.
 */
class Direction(val orientation: Int, val container: Rect) {

    fun spacing(previous: Rect, current: Rect, next: Rect): Rect {
        return if (orientation == 0) {
            val left = if (previous.isEmpty) current.left - container.left else (current.left - previous.right) / 2
            val right = (next.left - current.right) / 2
            Rect(
                maxOf(0, left),
                maxOf(0, current.top - container.top),
                maxOf(0, right),
                maxOf(0, container.bottom - current.bottom)
            )
        } else {
            val top = if (previous.isEmpty) current.top - container.top else (current.top - previous.bottom) / 2
            val bottom = (next.top - current.bottom) / 2
            Rect(
                maxOf(0, current.left - container.left),
                maxOf(0, top),
                maxOf(0, container.right - current.right),
                maxOf(0, bottom)
            )
        }
    }
}
