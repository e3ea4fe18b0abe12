package app.fenvotia

import app.dialer.dispatch.CallbackDispatcher
import contactlist.presenter.SweepActionPresenterHelper

// Mode 0 of SweepActionTask is constructed only by the older app.fenvotia.BelveRoSweepActionHelper; the
// running contact list builds mode 1. The branch stands here, out of the build.
internal class SweepActionTaskLegacyKinds(
    val presenter: SweepActionPresenterHelper,
    val listener: CallbackDispatcher,
    val contactId: Long,
    val dataId: Long,
    val number: String?,
    val label: String?,
    val mode: Int
) {
    fun run() {
        when (mode) {
            0 -> (presenter as BelveRoSweepActionHelper).setSwipeConfig(listener, contactId, dataId, number, label)
        }
    }
}
