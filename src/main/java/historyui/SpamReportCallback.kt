package historyui

import app.Logger2
import calllog.ui.CallHistoryFragment

/**
 * Told by SpamReportDialogHelper when the number was sent to the spam report: the screen loads the
 * contact info again, so the card shows the number's new spam state.
 */
class SpamReportCallback(@JvmField val fragment: CallHistoryFragment) {
    fun onReported() {
        Logger2.info("CallHistoryFragment", "spam report sent")
        fragment.presenter?.requestContactInfo()
    }
}
