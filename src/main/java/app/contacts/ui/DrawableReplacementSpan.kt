/*
 * Draws a drawable inline in place of text. The span's width is the drawable's width plus padding
 * on both sides. The drawable is placed vertically from the cap height of "H" in the current
 * paint.
 */
package app.contacts.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class DrawableReplacementSpan(val drawable: Drawable, val padding: Int) : ReplacementSpan() {
    val textBounds = Rect()
    override fun draw(canvas: Canvas, charSequence: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        paint.getTextBounds("H", 0, 1, textBounds)
        // Center the drawable on the cap height, but never above the line top
        var translateY = (y.toFloat() + textBounds.top.toFloat()) - drawable.intrinsicHeight.toFloat() / 2.0f
        val lineTop = top.toFloat()
        if (translateY < lineTop) {
            translateY = lineTop
        }
        canvas.save()
        canvas.translate(x + padding.toFloat(), translateY)
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, charSequence: CharSequence?, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        // For example, a 24 px drawable with 4 px padding takes 32 px, and draw offsets it 4 px
        // from x.
        return (padding * 2) + drawable.intrinsicWidth
    }

    init {
        // Bounds are set once at the origin; draw places the drawable only by translating the
        // canvas.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
}
