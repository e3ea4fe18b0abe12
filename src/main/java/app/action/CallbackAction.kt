package app.action

import app.Logger2 as Logger
import app.callhistory.CallHistoryFragment
import app.calllog.history2.CallHistoryPresenter

/**
 * The small success, error, filter and map steps of the call history presenter's loads, one
 * class for all of them (the call sites wrap it in ConsumerWrapper or calllog3.FunctionAdapter).
 * kind picks the step:
 * 5: the active subscriptions changed (doOnNext); logged.
 * 6: the subscriptions filter; every change goes on to the reload.
 * 8: createViewItems failed; the error goes to the presenter's onError.
 * 9: the recordings list result, passed on as it is (an absent result as an empty list).
 * 10, 11: the recording flag of the call log was updated (flag 1, then flag 0); logged.
 * 12: loading the call log of the launch intent failed; the error goes to onError and the
 *     detail pane shows no call log, as when the intent names none.
 */
class CallbackAction(@JvmField val kind: Int, @JvmField val target: CallHistoryPresenter?) : (Any?) -> Any? {

    constructor(kind: Int) : this(kind, null)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            5 -> {
                Logger.d(TAG, "subscriptions changed : $value")
                return Unit
            }
            6 -> return true
            8 -> {
                target!!.onError(value as Throwable)
                return Unit
            }
            9 -> return value ?: emptyList<Any>()
            10, 11 -> {
                Logger.d(TAG, "update recording flag (${if (kind == 10) 1 else 0}) : $value")
                return Unit
            }
            12 -> {
                val presenter = target!!
                presenter.onError(value as Throwable)
                (presenter.view as CallHistoryFragment).setCurrentCallLog(null)
                return Unit
            }
            else -> throw IllegalArgumentException("CallbackAction kind $kind")
        }
    }

    companion object {
        private const val TAG = "CallHistoryPresenter"
    }
}
