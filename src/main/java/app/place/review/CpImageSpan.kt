/*
 * Image span that draws its drawable at the span's x offset, pushed down when the drawable is
 * shorter than the line. A null context throws at construction because of the !! operator.
 */
package app.place.review

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

class CpImageSpan(context: Context?, resourceId: Int) : ImageSpan(context!!, resourceId) {
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val b = drawable
        canvas.save()
        var transY = 0
        if (b.bounds.bottom - b.bounds.top < bottom - top) {
            // For example, with bottom 60 and bounds bottom 40, transY is 10; a drawable as tall
            // as the line gets 0.
            transY = (bottom - b.bounds.bottom) / 2
        }
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }
}
