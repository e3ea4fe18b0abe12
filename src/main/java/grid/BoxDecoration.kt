package grid

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

/** A stroke box around the whole cell, in the colour and width given to [setStroke]. */
class BoxDecoration : GridDecoration() {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun setStroke(color: Int, width: Int) {
        paint.color = color
        paint.strokeWidth = width.toFloat()
    }

    override fun draw(canvas: Canvas, bounds: Rect) {
        // The stroke is centred on the path, so the box is inset by half its width to stay
        // inside the cell.
        val half = paint.strokeWidth / 2f
        canvas.drawRect(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half, paint)
    }
}
