package floatingscroll

import android.view.View

/**
 * Reads the scroll state of the scrollable view a ScrollManager follows (a RecyclerView or
 * NestedScrollView). A null view is the no-op adapter of a floating layout that has no scrollable
 * view: it reports that nothing can scroll.
 */
class ScrollAdapter(@JvmField val view: View?) {

    /** True when the view can still scroll in the given direction (1 down, -1 up). */
    fun canScroll(direction: Int): Boolean = view?.canScrollVertically(direction) ?: false
}
