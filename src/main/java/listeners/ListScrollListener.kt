package listeners

import androidx.recyclerview.widget.RecyclerView
import app.calendar.InputMethodUtils
import app.calls.ui.ContactListRecyclerViewManager

/**
 * Scroll listener of the contact list. kind 1: once the user starts dragging the list the soft
 * keyboard is hidden, and when the list settles the rows' selection is redrawn.
 */
class ListScrollListener(@JvmField val kind: Int, @JvmField val manager: ContactListRecyclerViewManager) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (kind != 1) {
            return
        }
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            InputMethodUtils.hideSoftInputIfShown(recyclerView)
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            manager.refreshSelection()
        }
    }
}
