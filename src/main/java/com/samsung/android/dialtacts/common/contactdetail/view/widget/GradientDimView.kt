/*
 * Draws a dim gradient filling the whole view, rebuilt on each size change. The gradient goes from
 * clear at the bottom to a near-black color at alpha 77 out of 255, about 30%, at the top.
 */
package com.samsung.android.dialtacts.common.contactdetail.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class GradientDimView(context: Context, attrs: AttributeSet) : View(context, attrs, 0) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The stops clamp, so the bottom sixteenth stays clear; for a height of 320 that is the
        // lowest 20 px.
        val gradient = LinearGradient(
            0f,
            h.toFloat(),
            0f,
            0f,
            intArrayOf(Color.argb(0, 1, 1, 2), Color.argb(77, 1, 1, 2)),
            floatArrayOf(0.0625f, 1f),
            Shader.TileMode.CLAMP
        )
        paint.setShader(gradient)
    }
}
