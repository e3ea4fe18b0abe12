package modelcallable

import app.Logger2
import app.calllog.CallLogsBundle
import app.calllog5.CallHistoryModel
import calllog4.CallLogsCommonModel
import java.util.concurrent.Callable

/**
 * The KISA (GalsaLio) report lookups of the call history screen. kind 4: may the number be
 * reported, i.e. does the call log hold calls from it (messages excluded, like CallLogTask with
 * includeMessages false); applyFilters is CallHistoryModel.buildCallLogQuery's filter flag. The
 * answer goes to GalsaLioHandler (app.async.SwitchLambda) kind 15, which opens the report screen
 * or shows a message.
 */
class GalsaLioCallable(
    @JvmField val model: Any?,
    @JvmField val number: String?,
    @JvmField val applyFilters: Boolean,
    @JvmField val kind: Int
) : Callable<Any> {
    override fun call(): Any {
        when (kind) {
            4 -> {
                val historyModel = model as CallHistoryModel
                val commonModel = historyModel.logSource as CallLogsCommonModel
                // The same bundle CallLogTask builds, with messages left out.
                val bundle = CallLogsBundle(
                    false, false, historyModel.accountSettings.isShowBlockedCalls(),
                    !commonModel.isGoogleFiSim(), null
                )
                val selection = CallHistoryModel.buildCallLogQuery(number, 0, null, null, null, applyFilters, bundle)
                val count = historyModel.cursorSource.getCallLogCount(selection)
                Logger2.debug("CallHistoryModel", "isKisaReportable count : $count")
                return count > 0
            }
            else -> throw IllegalArgumentException("GalsaLioCallable: unknown kind $kind")
        }
    }
}
