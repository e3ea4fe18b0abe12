package grid

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

/**
 * The grid's lines: the right and bottom edges of each cell, so neighbouring cells share one line.
 * Nothing is drawn until [paint] is set (SharedUtils.createStrokeDecoration sets it).
 */
class StrokeDecoration : GridDecoration() {
    var strokeWidth: Int = 0
    var paint: Paint? = null

    override fun draw(canvas: Canvas, bounds: Rect) {
        val linePaint = paint ?: return
        val half = strokeWidth / 2f
        canvas.drawLine(bounds.right - half, bounds.top.toFloat(), bounds.right - half, bounds.bottom.toFloat(), linePaint)
        canvas.drawLine(bounds.left.toFloat(), bounds.bottom - half, bounds.right.toFloat(), bounds.bottom - half, linePaint)
    }
}
