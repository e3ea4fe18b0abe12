package historybase

/**
 * The call history screen as its presenter sees it (calllog.ui.CallHistoryFragment). The presenter
 * reaches everything else through the fragment itself; only the switch into selection mode is
 * part of the view's contract.
 */
interface CallHistoryView {
    fun enterSelectionMode()
}
