package app.drasanor

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import y5.l1_2

/**
 * The manage-tag list's pen / mouse drag selection (the list's multi-select listener): the tags between the point
 * where the drag started and the point where it stopped are toggled as a long-press drag over them toggles them,
 * entering selection mode first, and the drag then ends as that one does (the action mode starts).
 */
class TagListDragSelector(private val list: RecyclerView, private val fragment: DrasaNorFragment) : l1_2 {
    private var startPosition = RecyclerView.NO_POSITION

    override fun k(startX: Int, startY: Int) {
        startPosition = positionAt(startX, startY)
    }

    override fun q(endX: Int, endY: Int) {
        val start = startPosition
        startPosition = RecyclerView.NO_POSITION
        val end = positionAt(endX, endY)
        if (start == RecyclerView.NO_POSITION || end == RecyclerView.NO_POSITION) return
        if (!fragment.isSelectionMode()) {
            fragment.onSelectionStarted()
        }
        // The range is inclusive and ordered, so a drag upwards toggles the same rows as one down.
        for (position in minOf(start, end)..maxOf(start, end)) {
            val holder = list.findViewHolderForAdapterPosition(position) ?: continue
            fragment.onItemClick(list, holder.itemView, position, holder.itemId)
        }
        fragment.onLongPressMultiSelectionEnded(endX, endY)
    }

    /** The adapter position under a point; off the rows, the first visible one above the list, else the last. */
    private fun positionAt(x: Int, y: Int): Int {
        val child = list.findChildViewUnder(x.toFloat(), y.toFloat())
        val position = if (child != null) list.getChildAdapterPosition(child) else RecyclerView.NO_POSITION
        if (position != RecyclerView.NO_POSITION) return position
        val layoutManager = list.layoutManager as? LinearLayoutManager ?: return RecyclerView.NO_POSITION
        return if (y < 0) layoutManager.findFirstVisibleItemPosition() else layoutManager.findLastVisibleItemPosition()
    }
}
