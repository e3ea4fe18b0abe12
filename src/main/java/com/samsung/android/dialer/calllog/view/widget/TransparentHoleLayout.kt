/*
 * Before drawing itself, fills its bounds with a rounded rectangle using SRC_OUT, with the radius
 * taken from a dimen. It then draws its normal content on top.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.LinearLayout
import com.samsung.android.dialer.R
import app.common.util.DataUsageUtils

class TransparentHoleLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // SRC_OUT keeps the source only where the destination is transparent. Content already
        // under the rectangle is cleared, and empty areas get the paint's color.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    private val radius by DataUsageUtils.createLazy { context.resources.getDimension(R.dimen.contextual_menu_radius) }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, holePaint)
        super.draw(canvas)
    }
}
