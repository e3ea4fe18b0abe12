/*
 * Receives one value and acts on it by mode; in mode 0 the value is a subscription id that updates
 * CallHistoryModelSet's active id and fires its change callback.
 */
package app.callhistory

import app.calldata.NumMarkResult
import logging.LogHelper as CoreLog
import kotlin.jvm.internal.Lambda

class SubscriptionChangeListener(
    private val model: CallHistoryModelSet,
    private val mode: Int
) : Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                val intValue = (p1 as Number).toInt()
                val model = model
                // A repeated id stores nothing and runs no callback; the start value -1 lets the
                // first id through.
                if (model.activeSubscriptionId != intValue) {
                    CoreLog.logWithInt(intValue, "onActiveDataSubscriptionIdChanged subId: ", "CallHistoryModelSet")
                    model.activeSubscriptionId = intValue
                    val runnable = model.changeCallback
                    runnable?.run()
                }
            }
            else -> {
                p1 as NumMarkResult
                model.historyModel.javaClass
            }
        }
    }
}
