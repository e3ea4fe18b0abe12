package callhistory

import app.Logger2
import calllog.ui.CallHistoryFragment

/**
 * Handles the result of the call history presenter's delete (kind 0: VIP logs, kind 1: call
 * logs). The selection is left first; deleting every entry of the number leaves nothing to show,
 * so the screen is closed, otherwise the remaining history is reloaded.
 */
class DeleteResultHandler(
    @JvmField val isDeleteAll: Boolean,
    @JvmField val presenter: CallHistoryPresenter,
    @JvmField val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        Logger2.info("CallHistoryPresenter", "delete finished ($kind) : $value, isEnabledDeleteAll : $isDeleteAll")
        val fragment = presenter.view as CallHistoryFragment
        fragment.clearSelection()
        if (isDeleteAll) {
            fragment.handleBack()
        } else {
            presenter.reloadHistoryItems(true)
        }
    }
}
