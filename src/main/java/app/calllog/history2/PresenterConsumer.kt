package app.calllog.history2

import app.Logger2 as Logger
import app.callhistory.CallHistoryFragment

/**
 * The onNext / onSuccess handlers of [CallHistoryPresenter] that hand a load's result to the
 * presenter (the call sites wrap it in ConsumerWrapper or calllog3.FunctionAdapter). kind picks
 * the handler:
 * 0: the call log of history type 5 arrived (it loads without a contact detail); logged before
 *    the result handler takes it.
 * 3: the recordings of the number were found; they are kept for loadRecordingFiles, which
 *    removes them together with the log.
 * 5: the history of the launch intent's call log was loaded; the two-pane card shows that call
 *    log's row (none when the list does not hold it).
 */
class PresenterConsumer(@JvmField val presenter: CallHistoryPresenter, @JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> Logger.d(TAG, "call log loaded : $value")
            3 -> {
                presenter.recordingPaths = value ?: emptyList<Any>()
                presenter.isRecordingLoaded = value is Collection<*> && value.isNotEmpty()
                Logger.d(TAG, "recordings loaded : ${presenter.isRecordingLoaded}")
            }
            5 -> {
                val count = (value as? Collection<*>)?.size ?: 0
                Logger.d(TAG, "call log ${presenter.callLogId} history loaded : $count")
                val item = presenter.callLogItems.firstOrNull { it.callLogId == presenter.callLogId }
                (presenter.view as CallHistoryFragment).setCurrentCallLog(item)
            }
            else -> throw IllegalArgumentException("PresenterConsumer kind $kind")
        }
    }

    companion object {
        private const val TAG = "CallHistoryPresenter"
    }
}
