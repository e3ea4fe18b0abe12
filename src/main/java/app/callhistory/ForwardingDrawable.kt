package app.callhistory

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import render.ShapeRenderer

/**
 * A drawable that hands the drawing of its bounds to a renderer, with a fixed style.
 */
class ForwardingDrawable(renderer: ShapeRenderer, style: Int) : Drawable() {
    val delegate: ShapeRenderer
    val style: Int = style

    init {
        delegate = renderer
    }

    /**
     * The renderer gets the current bounds and the fixed style on every draw.
     */
    override fun draw(canvas: Canvas) {
        val drawBounds: Rect = bounds
        delegate.draw(canvas, drawBounds, style)
    }

    override fun getOpacity(): Int {
        // PixelFormat.TRANSLUCENT.
        return -3
    }

    /**
     * Alpha and colour filter are ignored.
     */
    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }
}
