package calllog.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * The call log list's scroll listener. Once a scroll comes to rest, the extra call-log info (the batch load of
 * CallLogListViewManager.prefetchVisibleItems) is fetched for the rows now on screen, so rows are not loaded one by
 * one while the list is still moving. The list is the one this listener is added to.
 */
class CallLogScrollListener(
    private val list: RecyclerView,
    private val manager: CallLogListViewManager,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (recyclerView === list && newState == RecyclerView.SCROLL_STATE_IDLE) {
            CallLogListViewManager.prefetchVisibleItems(manager)
        }
    }
}
