package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import app.dialer.belvero.HeaderViewHolder

/**
 * Draws a divider inside the bottom edge of each list row. kind 1 is the vertical list the search
 * fragment uses; no divider is drawn under a header row, above a header row, or under the last row.
 * A null divider falls back to the theme's android:listDivider.
 */
class ListDividerDecoration(
    @JvmField val kind: Int,
    context: Context?,
    divider: Drawable?
) : RecyclerView.ItemDecoration() {

    @JvmField
    val divider: Drawable? = divider ?: context?.let { loadThemeDivider(it) }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        if (kind != 1) return
        val saved = canvas.save()
        try {
            val rect = Rect()
            val count = parent.childCount
            for (i in 0 until count) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position == RecyclerView.NO_POSITION) continue
                if (parent.getChildViewHolder(child) is HeaderViewHolder) continue
                val itemCount = parent.adapter?.itemCount ?: 0
                if (position >= itemCount - 1) continue
                val next = parent.findViewHolderForAdapterPosition(position + 1)
                if (next is HeaderViewHolder) continue
                parent.getDecoratedBoundsWithMargins(child, rect)
                val bottom = rect.bottom + Math.round(child.translationY)
                drawable.setBounds(rect.left, bottom - drawable.intrinsicHeight, rect.right, bottom)
                drawable.draw(canvas)
            }
        } finally {
            canvas.restoreToCount(saved)
        }
    }

    private companion object {
        fun loadThemeDivider(context: Context): Drawable? {
            val attrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
            try {
                return attrs.getDrawable(0)
            } finally {
                attrs.recycle()
            }
        }
    }
}
