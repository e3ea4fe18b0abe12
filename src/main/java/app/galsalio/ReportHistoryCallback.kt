/*
 * Routes the history presenter's one-argument callbacks to a branch chosen by caseIndex, each
 * branch reading flag as a Throwable, Boolean or EventCategory. The error branches print and log
 * the throwable. Every other branch logs the change and asks the presenter to reload its history,
 * with case 1 passing true and the rest passing false. The SIM-state branch first refreshes the
 * SIM serials held by the call log source and then reloads.
 */
package app.galsalio

import app.Logger2
import app.data.constants.EventCategory
import calllog4.CallLogsCommonModel
import app.calllog5.CallHistoryModel
import app.callhistory.CallHistoryModelSet as CallHistoryState
import galsalio.KisaGalsaLioHistoryPresenter
import kotlin.jvm.internal.Lambda

class ReportHistoryCallback(
    val presenter: KisaGalsaLioHistoryPresenter,
    val caseIndex: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * flag must have the type its branch casts to; any other value, null included, makes the cast
     * throw before anything is logged.
     */
    override fun invoke(flag: Any?) {
        when (caseIndex) {

            0 -> {
                val t = flag as Throwable
                t.printStackTrace()
                Logger2.i("KisaGalsaLioHistoryPresenter", "onError$t")
            }

            1 -> {
                if (flag as Boolean) {
                    Logger2.d("KisaGalsaLioHistoryPresenter", "call log changed")
                    presenter.reloadHistory(true)
                }
            }

            2 -> {
                val type = flag as EventCategory
                Logger2.i("KisaGalsaLioHistoryPresenter", "cmc activation changed. type = $type")
                // Any other category is only logged and causes no reload.
                if (type == EventCategory.LINE_INFO || type == EventCategory.ACTIVATION) {
                    presenter.reloadHistory(false)
                }
            }

            3 -> {
                if (flag as Boolean) {
                    Logger2.i("KisaGalsaLioHistoryPresenter", "show hide setting changed")
                    presenter.reloadHistory(false)
                }
            }

            4 -> {
                if (flag as Boolean) {
                    Logger2.i("KisaGalsaLioHistoryPresenter", "sim state changed")

                    // Each cast in this chain must hold: serviceContainer must be a
                    // CallHistoryState, and its model's logSource must be a CallLogsCommonModel.
                    val historyMgr =
                        ((presenter.serviceContainer as CallHistoryState)
                            .callHistoryModel).logSource as CallLogsCommonModel

                    // Both serial updates finish before reloadHistory runs.
                    historyMgr.updateSimSerial2()
                    historyMgr.updateCmcSimSerial()

                    presenter.reloadHistory(false)
                }
            }

            5 -> {
                if (flag as Boolean) {
                    Logger2.i("KisaGalsaLioHistoryPresenter", "time presentation mode changed")
                    presenter.reloadHistory(false)
                }
            }

            6 -> {
                if (flag as Boolean) {
                    Logger2.i("KisaGalsaLioHistoryPresenter", "time set changed")
                    presenter.reloadHistory(false)
                }
            }

            else -> {
                // Any index outside 0 to 6 is handled the same way as case 0.
                val t = flag as Throwable
                t.printStackTrace()
                Logger2.i("KisaGalsaLioHistoryPresenter", "onError$t")
            }
        }
    }
}
