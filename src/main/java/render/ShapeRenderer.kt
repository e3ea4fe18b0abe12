package render

import android.graphics.Canvas
import android.graphics.Rect

/**
 * Draws a shape into the given bounds in one of its styles; ForwardingDrawable hands its drawing here.
 */
fun interface ShapeRenderer {
    fun draw(canvas: Canvas, bounds: Rect, style: Int)
}
