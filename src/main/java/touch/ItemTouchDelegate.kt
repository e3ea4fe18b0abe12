package touch

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialer.belvero.BelveRoFragment
import y5.l1_2

/**
 * The search list's pen / mouse drag selection (the list's multi-select listener): the rows between
 * the point where the drag started and the point where it stopped are selected as a long-press drag
 * over them would select them, and the drag then ends as that one does (action mode, counts).
 */
class ItemTouchDelegate(private val fragment: BelveRoFragment) : l1_2 {
    private var startPosition = RecyclerView.NO_POSITION

    override fun k(startX: Int, startY: Int) {
        startPosition = positionAt(startX, startY)
    }

    override fun q(endX: Int, endY: Int) {
        val list = fragment.contactList ?: return
        val start = startPosition
        startPosition = RecyclerView.NO_POSITION
        val end = positionAt(endX, endY)
        if (start == RecyclerView.NO_POSITION || end == RecyclerView.NO_POSITION) return
        // The range is inclusive and ordered, so a drag upwards selects the same rows as one down.
        for (position in minOf(start, end)..maxOf(start, end)) {
            val holder = list.findViewHolderForAdapterPosition(position) ?: continue
            // H skips headers and other rows that take no part in a selection.
            fragment.H(list, holder.itemView, position, holder.itemId)
        }
        fragment.onLongPressMultiSelectionEnded(endX, endY)
    }

    /** The adapter position under a point; off the rows, the first visible one above the list, else the last. */
    private fun positionAt(x: Int, y: Int): Int {
        val list = fragment.contactList ?: return RecyclerView.NO_POSITION
        val child = list.findChildViewUnder(x.toFloat(), y.toFloat())
        val position = if (child != null) list.getChildAdapterPosition(child) else RecyclerView.NO_POSITION
        if (position != RecyclerView.NO_POSITION) return position
        val layoutManager = list.layoutManager as? LinearLayoutManager ?: return RecyclerView.NO_POSITION
        return if (y < 0) layoutManager.findFirstVisibleItemPosition() else layoutManager.findLastVisibleItemPosition()
    }
}
