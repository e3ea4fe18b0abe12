/*
 * A LinearLayout that acts as a RoundedCornerTarget by passing corner reads, sets and updates to
 * its CardShadowHelper, which then draws over the children on every pass. The side-margin width is
 * read once at construction from the first entry of ResourceAttrs.marginAttrs. When that width is
 * positive, strips that wide on both sides are painted the dialtacts background colour, and the
 * helper draws only inside the inset rectangle. With clipOutline on, everything outside a rounded
 * rectangle of cornerRadius dp is painted that colour too. cornerLayoutHelper.update runs after
 * every layout pass.
 */
package com.samsung.android.dialtacts.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.LinearLayout
import com.samsung.android.dialer.R
import app.search.RoundedCornerTarget
import app.delegate.ContactCard
import app.zenlarel.ResourceAttrs
import app.roundedcorner.CardShadowHelper
import app.ui2.DisplayUtils

open class RoundedCornerLinearLayout(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs), RoundedCornerTarget {

    @JvmField
    val cornerLayoutHelper = ContactCard(this)
    @JvmField
    val cornerWidth: Int
    @JvmField
    var clipOutline = false
    /**
     * Only the clipOutline path uses this, passed through DisplayUtils.dpToPx. updateCorners does not
     * change it.
     */
    @JvmField
    var cornerRadius = 8
    @JvmField
    val roundedCorner = CardShadowHelper(context, 0)

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /** A layout built in code (the places list containers), with no attributes. */
    constructor(context: Context) : this(context, null)

    init {
        // Reads index 0 of the styled attributes in pixels, giving 0 when the attribute is absent
        // or attrs is null; the TypedArray is recycled only after the value has been read.
        cornerWidth = context.obtainStyledAttributes(attrs, ResourceAttrs.marginAttrs).run {
            getDimensionPixelSize(0, 0)
            .also {
                recycle()
            }
        }
    }

    override fun getRoundedCorners(): Int = roundedCorner.roundedCorners

    override fun setRoundedCorners(corners: Int) {
        roundedCorner.setCorners(corners)
    }

    override fun updateCorners(flags: Int, cornerRadius: Int) {
        roundedCorner.updateCorners(flags, cornerRadius)
    }

    /** Sets the colour painted outside the rounding of the chosen corners. */
    fun setRoundedCornerColor(corners: Int, color: Int) {
        roundedCorner.setRoundedCornerColor(corners, color)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so the margin strips, corners and outline fill all land on top
        // of them.
        super.dispatchDraw(canvas)
        // Built before the check so the helper still gets a rectangle when there is no margin:
        // width 1080 with cornerWidth 24 gives 24..1056, and cornerWidth 0 gives the whole view.
        val rect = Rect(cornerWidth, 0, width - cornerWidth, height)
        if (cornerWidth > 0) {
            // Fill the side margins with the background color
            val paint = Paint()
            paint.color = context.getColor(R.color.dialtacts_background_color)
            canvas.drawRect(Rect(0, 0, cornerWidth, height), paint)
            canvas.drawRect(Rect(width - cornerWidth, 0, width, height), paint)
        }
        roundedCorner.draw(canvas, rect)

        if (clipOutline) {
            // Paint everything outside the rounded outline with the background color
            val path = Path()
            path.reset()
            path.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(),
                    DisplayUtils.dpToPx(cornerRadius).toFloat(), DisplayUtils.dpToPx(cornerRadius).toFloat(), Path.Direction.CW)
            // Saving here and restoring in finally keeps the clip-out from reaching any later
            // drawing on this canvas, even if a draw call throws.
            val saveCount = canvas.save()
            try {
                canvas.clipOutPath(path)
                canvas.clipRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
                canvas.drawColor(context.getColor(R.color.dialtacts_background_color))
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        cornerLayoutHelper.update()
    }
}
