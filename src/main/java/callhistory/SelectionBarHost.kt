package callhistory

import calllog.ui.CallHistoryFragment

/**
 * The call history screen as the owner of its bottom selection bar (calllog.ui.BottomBarController):
 * the bar's delete item and its hide step reach the fragment through it.
 */
class SelectionBarHost(val owner: CallHistoryFragment) {
    /** The bar's name for the same fragment. */
    val delegate: CallHistoryFragment get() = owner
}
