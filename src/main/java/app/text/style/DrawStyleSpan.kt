/*
 * A character span that applies a Compose DrawStyle to the TextPaint drawing its text. Fill
 * switches the paint to fill. Stroke switches it to stroke and copies width, miter, join, cap and
 * path effect. Implementing UpdateAppearance marks the span as changing only how text looks, not
 * its measurements.
 */
package app.text.style

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class DrawStyleSpan(
    val style: DrawStyle
): CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(paint: TextPaint?) {
        // A null paint leaves nothing to update.
        if (paint == null) return
        // A DrawStyle that is neither Fill nor a Stroke leaves the paint untouched.
        when(style) {
            // Only the style changes here. Stroke width, join and cap keep whatever values the
            // paint already had.
            Fill -> {
                paint.style = Paint.Style.FILL
            }

            is Stroke -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = style.width
                paint.strokeMiter = style.miter
                // Any join value other than the three listed is drawn as MITER.
                paint.strokeJoin = when (style.join) {
                    StrokeJoin.Miter -> Paint.Join.MITER
                    StrokeJoin.Round -> Paint.Join.ROUND
                    StrokeJoin.Bevel -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                // Any cap value other than the three listed is drawn as BUTT.
                paint.strokeCap = when (style.cap) {
                    StrokeCap.Butt -> Paint.Cap.BUTT
                    StrokeCap.Round -> Paint.Cap.ROUND
                    StrokeCap.Square -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // The stroke's path effect replaces any already on the shared paint; without one
                // the stroke is drawn as plain lines.
                paint.pathEffect = style.pathEffect?.asAndroidPathEffect()
            }
        }
    }
}
