/*
 * Draws a row of filled dots across the gap below the item at adapter position itemCount - 2,
 * which sets the last item apart. getItemOffsets reserves dividerHeight pixels under that item,
 * and onDraw centres the dots vertically in that same gap, so both must use the same position
 * test. Dimensions and paint are read from resources once, when the decoration is built.
 */
package slidingpane

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.dialer.R


class DrawerDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    val dotRadius = context.resources.getDimensionPixelSize(R.dimen.drawer_divider_dot_radius)
    val dotStep = context.resources.getDimensionPixelSize(R.dimen.drawer_divider_step)
    val horizontalMargin = context.resources.getDimensionPixelSize(R.dimen.drawer_divider_horizontal_margin)
    val dividerHeight = context.resources.getDimensionPixelSize(R.dimen.drawer_divider_height)
    val dotPaint = Paint(1).apply {
        style = Paint.Style.FILL
        color = context.getColor(R.color.drawer_divider_color)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val i = parent.getChildAdapterPosition(view)
        // -1 is RecyclerView.NO_POSITION, returned for a view that has no adapter position, and
        // such a view gets no extra space.
        if (i != -1 && i == state.itemCount - 2) {
            outRect.bottom = dividerHeight
        }
    }

    // Draws a dotted line below the second-to-last item.
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = state.itemCount
        if (itemCount < 2) return

        val startX = parent.paddingLeft + horizontalMargin
        val endX = parent.width - parent.paddingRight - horizontalMargin
        if (endX <= startX) return

        val stepDistance = dotStep.toFloat()
        if (stepDistance <= 0) return

        // Dot centres start half a step in and advance by dotStep while they stay at or before
        // endX; e.g. startX 16, endX 100 and step 10 give centres 21, 31 … 91, eight dots.
        val firstCenterX = startX + (stepDistance / 2.0f)

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val adapterPosition = parent.getChildAdapterPosition(child)
            if (adapterPosition != -1 && adapterPosition == itemCount - 2) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                // cy is the middle of the gap reserved by getItemOffsets, measured from below the
                // child's bottom margin.
                val cy = child.bottom + params.bottomMargin + (dividerHeight / 2.0f)
                var currentX = firstCenterX
                while (currentX <= endX) {
                    c.drawCircle(currentX, cy, dotRadius.toFloat(), dotPaint)
                    currentX += stepDistance
                }
                // Only one adapter position can match, so the scan stops after drawing it.
                return
            }
        }
    }
}
