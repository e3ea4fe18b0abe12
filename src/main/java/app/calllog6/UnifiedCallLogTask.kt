/*
 * Serves two unified call log lookups, chosen by queryType. Type 0 returns a Flowable that emits
 * the full matching list, re-sorted through a priority queue. Any other value returns just the
 * newest matching BaseCallLog. Both paths build the selection from number, name and extra, with
 * nulls replaced before the call, plus the blocked-calls setting. The list path logs exceptions
 * and emits what it collected, while the latest path lets them propagate after use closes the
 * cursor.
 */
package app.calllog6

import calllog3.FunctionAdapter
import app.Logger2
import app.calllog.util.AppUtils
import app.calllog3.CallLogsBundle
import app.calllog4.BaseCallLog
import app.calllog4.BaseEmail
import app.calllog4.CallType2
import app.calllog4.HistoryItem
import app.widget.flow.MultiFunctionAdapter
import callscreen.LogHandlerLambda
import java.util.PriorityQueue
import java.util.concurrent.Callable
import missedcall.notification.LogMessageTask
import ui.compare.SwitchComparator
import io.reactivex.rxjava3.core.Flowable

class UnifiedCallLogTask(
    @JvmField val isUnified: Boolean,
    @JvmField val model: CallHistoryModel,
    @JvmField val number: String?,
    @JvmField val name: String?,
    @JvmField val extra: String?,
    @JvmField val queryType: Int
) : Callable<Any?> {

    override fun call(): Any? {
        if (queryType == 0) {
            // getUnifiedCallLog
            val subscriptionInfo2 = model.simInfo.isShowBlockedCalls()
            val callLogsBundle = CallLogsBundle(null, null, false, isUnified, false, subscriptionInfo2)
            val historyItems = ArrayList<HistoryItem>()

            // This comparator is built with 2 and MultiFunctionAdapter(12), not the 3 and 13 used
            // by the filtered list task, so the two lists may order rows differently.
            val comparator = PriorityQueue<BaseCallLog>(
                SwitchComparator(
                    2,
                    MultiFunctionAdapter(12)
                )
            )

            val numStr = number ?: ""
            val nameStr = name ?: ""
            val selection = CallHistoryModel.buildSubscriptionSelection(numStr, nameStr, extra ?: "", callLogsBundle)

            try {
                // use closes the cursor on both normal and exceptional exit, and does nothing when
                // the cursor is null.
                model.database.getCallLogs(selection, null, "date DESC, _id ASC").use { logCursor ->
                    Logger2.d("CallHistoryModel", "getUnifiedCallLog cursor count : " + (if (logCursor != null) logCursor.cursor.count else 0))

                    while (logCursor != null && logCursor.cursor.moveToNext()) {
                        val historyLog = logCursor.getTypedData() as BaseCallLog
                        // dates from the last day of the year 9999 on count as unset
                        if (253402250400000L <= historyLog.date) {
                            historyLog.date = 0L
                        }
                        comparator.add(historyLog)
                    }

                    while (comparator.peek() != null) {
                        // The !! cannot fail, because peek has just returned a non-null head.
                        val historyLog = comparator.poll()!!
                        val item = HistoryItem(CallType2.RECENT, historyLog.date, historyLog, BaseEmail(), null)
                        // Inserting at index 0 reverses the poll order, as in the filtered list
                        // task.
                        historyItems.add(0, item)
                    }
                }
            } catch (e: Exception) {
                Logger2.e("CallHistoryModel", "getUnifiedCallLog Fail")
                e.printStackTrace()
            }

            // The "cursor close final" log runs when the stream ends or is cancelled.
            return Flowable.just(historyItems).map(FunctionAdapter(24, LogHandlerLambda(18)))
                .doFinally(LogMessageTask(4))
        } else {
            // getLatestUnifiedCallLog
            Logger2.i("CallHistoryModel", "getLatestUnifiedCallLog")
            val subscriptionInfo2 = model.simInfo.isShowBlockedCalls()
            val callLogsBundle = CallLogsBundle(null, null, false, isUnified, false, subscriptionInfo2)

            val numStr = number ?: ""
            val nameStr = name ?: ""
            val extraStr = extra ?: ""

            val selection = CallHistoryModel.buildSubscriptionSelection(numStr, nameStr, extraStr, callLogsBundle)
            // The query sits outside any try, so a failure here reaches the caller.
            val logCursor = model.database.getCallLogs(selection, null, "date DESC, _id ASC LIMIT 1")
            return logCursor.use {
                if (logCursor == null || logCursor.cursor.count <= 0) {
                    Logger2.d("CallHistoryModel", "getLatestUnifiedCallLog cursor is null or count is 0")
                    val historyLog = AppUtils.createDefaultCallLog()
                    // The default log gets number as given, possibly null, not the substituted
                    // string used in the selection.
                    historyLog.number = number
                    historyLog
                } else {
                    logCursor.moveToFirst()
                    // The log is read before the explicit close. use then closes the cursor again
                    // when the block ends.
                    val baseCallLog = logCursor.getTypedData() as BaseCallLog
                    logCursor.close()
                    baseCallLog
                }
            }
        }
    }
}
