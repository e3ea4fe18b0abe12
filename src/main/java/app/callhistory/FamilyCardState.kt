package app.callhistory

import android.view.View

/**
 * The state of the call history's family card: the card views, whether the card is available for
 * this entry and not hidden by the user, the family members shown as pages, and the page the
 * pager is on. The fragment shows the card only while it is available, not hidden and not covered
 * by the two-pane detail pane; the pager callback reports page changes, and its click opens the
 * recorder app through the handler's fragment.
 */
class FamilyCardState(
    // The card's root view and its content layout.
    var cardView: View?,
    var cardLayout: View?,
    // The CompositeHandler whose delegate is the CallHistoryFragment.
    var handler: Any?,
    // The event logger the page selection is logged to.
    var saLogManager: Any?,
) {
    var isAvailable = false
    var isHidden = false

    // The family members, one page each.
    var family: List<Any?> = emptyList()

    // Set before a page change made by the code, so that selection is not logged.
    var skipNextLog = false
    var currentPage = 0
    var pageCount = 0

    // The layout flags the card was last laid out with.
    var isSmallHeight = false
    var isGridLayout = false

    /**
     * Lays the card out again after a configuration or pane change. The card is visible only
     * while it is available, not hidden and the detail pane is closed.
     */
    fun updateLayout(cardView: View, isSmallHeight: Boolean, isGridLayout: Boolean, isDetailPaneOpen: Boolean) {
        this.isSmallHeight = isSmallHeight
        this.isGridLayout = isGridLayout
        cardView.visibility = if (isAvailable && !isHidden && !isDetailPaneOpen) View.VISIBLE else View.GONE
        cardView.requestLayout()
    }

    fun onPageChanged(position: Int, count: Int) {
        currentPage = position
        pageCount = count
    }
}
