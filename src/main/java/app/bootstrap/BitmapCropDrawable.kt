/*
 * Draws a bitmap scaled evenly so it covers the drawable's bounds, centred, with the overflow on
 * one axis cut off. Each draw recomputes the scale and offset from the current bounds, sets them
 * as the shader's matrix and fills the bounds rectangle. Alpha and colour filter changes go to the
 * shared paint and take effect on the next draw.
 */
package app.bootstrap

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Drawable that renders a bitmap center-cropped (fill + clip) to its bounds.
 */
class BitmapCropDrawable(source: BitmapDrawable) : Drawable() {

    val bitmap: Bitmap = source.bitmap
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun draw(canvas: Canvas) {
        val boundsWidth = bounds.width().toFloat()
        val boundsHeight = bounds.height().toFloat()
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()

        // Empty or inverted bounds leave nothing to cover, so nothing is drawn.
        if (boundsWidth <= 0f || boundsHeight <= 0f) return

        var scale: Float
        var dx = 0f
        var dy = 0f

        // Compares aspect ratios by cross-multiplying, so there is no division. For a 200x100
        // bitmap in 100x100 bounds, 20000 > 10000, so the scale is 1.0 and dx is -50, cropping 50
        // px per side.
        if (bitmapWidth * boundsHeight > boundsWidth * bitmapHeight) {
            // Bitmap is proportionally wider than the bounds — scale to fill height,
            // crop left/right.
            scale = boundsHeight / bitmapHeight
            dx = (boundsWidth - bitmapWidth * scale) * 0.5f
        } else {
            // Bitmap is taller/equal — scale to fill width, crop top/bottom.
            scale = boundsWidth / bitmapWidth
            dy = (boundsHeight - bitmapHeight * scale) * 0.5f
        }

        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate(dx, dy)

        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(matrix)
        paint.shader = shader

        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
