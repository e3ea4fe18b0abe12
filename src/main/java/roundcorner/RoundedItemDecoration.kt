package roundcorner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R

/**
 * Rounds the search list's content: the top corners of the first row and the bottom corners of the
 * last row are painted over in the list's surround color (the tab color, as the list's own rounded
 * corners use). The dark theme draws no rounded corners, like BelveRoFragment.updateRoundedCorners.
 */
class RoundedItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    var isDarkTheme = false

    private val radius = context.resources.getDimension(R.dimen.corner_radius)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.action_bar_tab_color)
        style = Paint.Style.FILL
    }
    private val path = Path()
    private val bounds = RectF()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (isDarkTheme || parent.childCount == 0) return
        val adapter = parent.adapter ?: return
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val top = child.top + child.translationY
            val bottom = child.bottom + child.translationY
            if (position == 0) drawCorners(c, left, top, right, true)
            if (position == adapter.itemCount - 1) drawCorners(c, left, bottom, right, false)
        }
    }

    /** Paints the two corner masks of one edge (top edge at y when top, else the bottom edge). */
    private fun drawCorners(c: Canvas, left: Float, y: Float, right: Float, top: Boolean) {
        val d = radius * 2
        path.reset()
        if (top) {
            // Left corner: the square minus the quarter circle.
            path.moveTo(left, y)
            path.lineTo(left + radius, y)
            bounds.set(left, y, left + d, y + d)
            path.arcTo(bounds, 270f, -90f)
            path.close()
            path.moveTo(right, y)
            path.lineTo(right, y + radius)
            bounds.set(right - d, y, right, y + d)
            path.arcTo(bounds, 0f, -90f)
            path.close()
        } else {
            path.moveTo(left, y)
            path.lineTo(left, y - radius)
            bounds.set(left, y - d, left + d, y)
            path.arcTo(bounds, 180f, -90f)
            path.close()
            path.moveTo(right, y)
            path.lineTo(right - radius, y)
            bounds.set(right - d, y - d, right, y)
            path.arcTo(bounds, 90f, -90f)
            path.close()
        }
        c.drawPath(path, paint)
    }
}
