/*
 * Clips its children to a rounded rectangle. The path is rebuilt in onSizeChanged with a corner
 * radius chosen by an integer resource and applied in dispatchDraw.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.samsung.android.dialer.R
import app.common.util.DataUsageUtils

class RoundedFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    companion object {
        const val DEFAULT_VALUE = 0
    }
    private val clipPath = DataUsageUtils.createLazy { Path() }
    private val mPath: Path by clipPath

    /**
     * Only children are clipped, because the view's own background is drawn outside dispatchDraw.
     * finally restores the canvas even if a child's drawing throws.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(mPath)

        try {
            super.dispatchDraw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val rx: Float
        val ry: Float

        // Values 1 and any unknown value give a radius of half the height (h 48 gives 24), value 2
        // gives square corners, and value 3 gives h/8 (h 48 gives 6).
        when (resources.getInteger(R.integer.photo_id_masking_value)) {
            1 -> {
                ry = h / 2f
                rx = ry
            }

            2 -> {
                ry = 0f
                rx = ry
            }

            3 -> {
                val ry2 = h / 8f
                ry = ry2
                rx = ry2
            }

            else -> {
                val ry3 = h / 2f
                ry = ry3
                rx = ry3
            }
        }

        // Reset drops the rectangle from the previous size, so that only the new bounds form the
        // clip.
        mPath.reset()
        mPath.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), rx, ry, Path.Direction.CW)
        mPath.close()
    }
}
