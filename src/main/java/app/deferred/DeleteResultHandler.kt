package app.deferred

import app.Logger2
import app.callhistory.CallHistoryFragment
import app.calllog.history2.CallHistoryPresenter

/**
 * Handles the result of the call history (history2) presenter's call log delete. kind 2: the
 * number of deleted rows comes back; the deleted calls leave the selection (deletedIds are the
 * ids the selection holds them under). Deleting every entry leaves nothing to show, so the screen
 * is closed; otherwise the remaining history reloads when anything was deleted. kind only tells
 * the call sites apart.
 */
class DeleteResultHandler(
    @JvmField val kind: Int,
    @JvmField val presenter: CallHistoryPresenter,
    @JvmField val deletedIds: List<Long>,
    @JvmField val isDeleteAll: Boolean
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            else -> {
                val deleteCount = (value as? Number)?.toInt() ?: 0
                Logger2.info("CallHistoryPresenter", "delete call logs : $deleteCount, isEnabledDeleteAll : $isDeleteAll")
                presenter.selectedIds.removeAll(deletedIds.toSet())
                presenter.selectedIdsCopy.removeAll(deletedIds.toSet())
                if (isDeleteAll) {
                    (presenter.view as CallHistoryFragment).closeScreen()
                } else if (deleteCount > 0) {
                    presenter.reloadHistoryItems(true)
                }
            }
        }
        return null
    }
}
