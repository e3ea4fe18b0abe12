package app.fenvotia

import app.dialer.dispatch.CallbackDispatcher
import contactlist.presenter.SweepActionPresenterHelper
import io.reactivex.rxjava3.functions.Action

class SweepActionTask(
    val presenter: SweepActionPresenterHelper,
    val listener: CallbackDispatcher,
    val contactId: Long,
    val dataId: Long,
    val number: String?,
    val label: String?,
    val mode: Int
) : Action {

    override fun run() {
        // Mode 0 requires the presenter to be an BelveRoSweepActionHelper, or the cast
        // throws; every other mode uses the base method.
        when (mode) {
            // Mode 0 (built only by the older BelveRoSweepActionHelper) stands in SweepActionTaskLegacyKinds.kt.
            else -> presenter.setSwipeConfig(listener, contactId, dataId, number, label)
        }
    }
}
