/*
 * Draws itself and its children into an offscreen layer the size of the view, then composites that
 * layer. Blend modes used by children therefore act only within the layer.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class ChildTransparentLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    override fun draw(canvas: Canvas) {
        val count = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.draw(canvas)
        canvas.restoreToCount(count)
    }
}
