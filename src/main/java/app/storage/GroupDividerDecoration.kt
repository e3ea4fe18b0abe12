/*
 * Draws dashed horizontal dividers in a RecyclerView above the rows whose adapter view type is 0.
 * The paint, side margin and divider offset are read from dimension resources once, in init.
 * onDraw walks the attached children, asks the adapter for each child's type, and draws one line
 * per matching row between the padded, margined edges, swapping the ends for right-to-left
 * layouts.
 */
package app.storage

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R
import app.Logger2 as Logger

import androidx.recyclerview.widget.RecyclerView.ItemDecoration

class GroupDividerDecoration(
    val isRtl: Boolean,
    color: Int,
    adapter: StoragePopupAdapter
) : ItemDecoration() {
    /**
     * Used only to look up view types by adapter position, so it must be the adapter the
     * RecyclerView is showing, or positions will not match.
     */
    val adapter: StoragePopupAdapter = adapter
    val paint = Paint()
    val sideMargin: Float
    val dividerHeight: Float

    init {
        val context = Logger.getContext()
        paint.color = color
        paint.style = Paint.Style.STROKE
        // The stroke width comes from the divider-height dimension, and the dash pattern
        // alternates dot_dash_width drawn with dot_dash_gap skipped, starting at phase 0.
        paint.strokeWidth = context.resources.getDimensionPixelOffset(R.dimen.group_list_divider_height).toFloat()
        paint.pathEffect = DashPathEffect(
            floatArrayOf(
                context.resources.getDimensionPixelSize(R.dimen.dot_dash_width).toFloat(),
                context.resources.getDimensionPixelSize(R.dimen.dot_dash_gap).toFloat()
            ), 0.0f
        )
        this.sideMargin = context.resources.getDimensionPixelOffset(R.dimen.group_list_divider_side_margin).toFloat()
        // This is separate from the stroke width set above.
        this.dividerHeight =
            context.resources.getDimensionPixelOffset(R.dimen.storage_divider_height).toFloat()
    }

    override fun onDraw(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        var horizontalOffset: Float
        var viewBoundsHorizontalOffset: Float
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val childAt = view.getChildAt(i)
            val holder: RecyclerView.ViewHolder = view.getChildViewHolder(childAt)
            // Children being removed or not yet bound report a negative position and are skipped.
            val childAdapterPosition = view.getChildAdapterPosition(childAt)
            // A dashed line is drawn above every item of view type 0
            if (childAdapterPosition >= 0 && adapter.getItemViewType(childAdapterPosition) == 0) {
                val itemView: View = holder.itemView
                val marginLayoutParams: ViewGroup.MarginLayoutParams =
                    itemView.layoutParams as RecyclerView.LayoutParams
                // translationY is rounded to the nearest pixel, so the line follows rows while
                // they animate; for example, translationY 3.6, top 100 and topMargin 8 give 4 +
                // 100 + 8 = 112.
                val top = (itemView.translationY + 0.5f).toInt() + itemView.top + marginLayoutParams.topMargin
                val f2 = top.toFloat() - this.dividerHeight
                // With width 1000, paddingStart 20, paddingEnd 40 and sideMargin 16, LTR draws
                // from x 36 to 944 and RTL from 944 to 36, so the same segment is drawn in the
                // opposite direction.
                if (this.isRtl) {
                    horizontalOffset = (view.width - view.paddingEnd).toFloat() - this.sideMargin
                    viewBoundsHorizontalOffset = view.paddingStart.toFloat() + this.sideMargin
                } else {
                    horizontalOffset = view.paddingStart.toFloat() + this.sideMargin
                    viewBoundsHorizontalOffset = (view.width - view.paddingEnd).toFloat() - this.sideMargin
                }
                // The line is drawn dividerHeight above the item's top edge.
                canvas.drawLine(
                    horizontalOffset,
                    f2,
                    viewBoundsHorizontalOffset,
                    f2,
                    paint
                )
            }
        }
    }
}
