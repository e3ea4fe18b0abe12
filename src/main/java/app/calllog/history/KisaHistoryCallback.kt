/*
 * Handles one change or error notification for a history presenter, with kind picking the
 * reaction. The change kinds receive a Boolean and reload through presenter.loadMore only when it
 * is true; kind 0 passes true, and the others pass false. Kinds 2, 4 and 5 receive a Throwable and
 * log it through the presenter. Kind 2 also ends the spam model's loading unless the presenter's
 * state is 1. Kind 3 reloads only for two service categories, and kind 6 refreshes SIM info before
 * reloading.
 */
package app.calllog.history

import provider.uris.ServiceCategory
import kotlin.Unit
import app.Logger2 as Logger
import calllog4.CallLogsCommonModel

class KisaHistoryCallback(@JvmField val presenter: GalsaLioHistoryPresenter, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val changed = value as Boolean
                // A false value means nothing changed, so no reload starts.
                if (changed) {
                    Logger.debug("KisaGalsaLioHistoryPresenter", "call log changed")
                    // A call-log change is the only case that calls loadMore with true.
                    presenter.loadMore(true)
                }
                return Unit
            }

            1 -> {
                val changed = value as Boolean
                if (changed) {
                    Logger.info("KisaGalsaLioHistoryPresenter", "show hide setting changed")
                    presenter.loadMore(false)
                }
                return Unit
            }

            2 -> {
                GalsaLioHistoryPresenter.logError(value as Throwable)
                val owner = presenter
                // When state is 1, onLoadCompleted is skipped. A failed load therefore closes out
                // the spam model only in other states.
                if (owner.state != 1) {
                    owner.spamModel.onLoadCompleted()
                }
                return Unit
            }

            3 -> {
                val type = value as ServiceCategory
                Logger.info("KisaGalsaLioHistoryPresenter", "cmc activation changed. type = $type")
                // Other service categories are logged but do not trigger a reload.
                if (type == ServiceCategory.LINE_INFO || type == ServiceCategory.ACTIVATION) {
                    presenter.loadMore(false)
                }
                return Unit
            }

            4 -> {
                // Errors of kinds 4 and 5 are only logged. Unlike kind 2, the spam model is not
                // told that loading ended.
                GalsaLioHistoryPresenter.logError(value as Throwable)
                return Unit
            }

            5 -> {
                GalsaLioHistoryPresenter.logError(value as Throwable)
                return Unit
            }

            6 -> {
                val changed = value as Boolean
                if (changed) {
                    Logger.info("KisaGalsaLioHistoryPresenter", "sim state changed")
                    val owner = presenter
                    (owner.historyModelSet.historyModel.logSource as CallLogsCommonModel).updateSimInfo()
                    owner.loadMore(false)
                }
                return Unit
            }

            7 -> {
                val changed = value as Boolean
                if (changed) {
                    Logger.info("KisaGalsaLioHistoryPresenter", "time presentation mode changed")
                    presenter.loadMore(false)
                }
                return Unit
            }

            else -> {
                // Kind 8 and every unlisted kind, including negative values, are handled as a
                // time-set change and must receive a Boolean.
                val changed = value as Boolean
                if (changed) {
                    Logger.info("KisaGalsaLioHistoryPresenter", "time set changed")
                    presenter.loadMore(false)
                }
                return Unit
            }
        }
    }
}
