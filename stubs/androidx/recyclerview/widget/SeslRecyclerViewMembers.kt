package androidx.recyclerview.widget

/**
 * Stands in for an obfuscated member of the SESL RecyclerView fork that the call history index
 * scroller (CallHistorySelectController.canScroll) calls: `q()`, read here as whether the list's
 * layout manager scrolls along both axes, so a diagonal (dx and dy) movement can be taken.
 * Done with the public RecyclerView/LayoutManager API.
 */
fun RecyclerView.q(): Boolean {
    val manager = layoutManager ?: return false
    return manager.canScrollHorizontally() && manager.canScrollVertically()
}
