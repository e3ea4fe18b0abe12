/*
 * Handles the count reported after call logs are deleted. It logs the count with a message chosen
 * by kind, and when VIP logs were deleted it calls the fragment's handleBack. Only kind 0 can
 * reload the history.
 */
package callhistory

import app.Logger2
import calllog.ui.CallHistoryFragment

public class DeleteLogsCallback(
    public val deleteVipLogs: Boolean,
    public val presenter: CallHistoryPresenter,
    public val kind: Int
) : (Int?) -> Unit {

    public override fun invoke(count: Int?) {
        when (this.kind) {
            0 -> {
                Logger2.info("CallHistoryPresenter", "delete renlato logs : $count")
                Logger2.record("CallHistoryPresenter", "delete renlato logs : $count")
                if (this.deleteVipLogs) {
                    (this.presenter.view as CallHistoryFragment).handleBack()
                }
                // count!! throws on a null count. A reload needs at least one deleted log and
                // deleteVipLogs false, so it never runs after handleBack.
                if (count!! > 0 && !this.deleteVipLogs) {
                    this.presenter.reloadHistoryItems(true)
                }
            }
            else -> {
                Logger2.info("CallHistoryPresenter", "delete logs : $count")
                Logger2.record("CallHistoryPresenter", "delete logs : $count")
                if (this.deleteVipLogs) {
                    (this.presenter.view as CallHistoryFragment).handleBack()
                }
            }
        }
    }
}
