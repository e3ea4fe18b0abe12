package belvero

import app.calllog4.BaseCallLog
import app.calllog4.CallLogViewItem
import app.Logger2 as Logger

/**
 * Small functions of [BelveRoPresenter] that need no presenter. kind 9: a contact photo load
 * failed (logged). kind 10: setSuperPrimary finished (logged). kind 18: the id of a call log.
 * kind 20: the call logs of a call log row, as a stream (for flatMap).
 */
class PresenterLambdas<T, R>(@JvmField val kind: Int) : (T) -> R {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: T): R {
        val result: Any? = when (kind) {
            9 -> {
                Logger.error(TAG, "contact photo load failed : $value")
                Unit
            }
            10 -> {
                Logger.info(TAG, "setSuperPrimary done : $value")
                Unit
            }
            18 -> (value as BaseCallLog).callLogId
            20 -> (value as CallLogViewItem).callLogGroup.getCallLogsArray().stream()
            else -> throw IllegalArgumentException("PresenterLambdas kind $kind")
        }
        return result as R
    }

    companion object {
        private const val TAG = "BelveRoPresenter"
    }
}
