package calllog4

import app.calllog7.CallLogGroupModel as CallLogsModel

import app.Logger2
import app.calllog3.CallLogQueries
import app.calllog7.DispatchAdapter
import com.samsung.android.dialtacts.model.data.CallLogCursor
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable

// CallLogQueryTask kind 2 (the not-replied missed-call query) is constructed by nothing here (ruling 16).
internal class CallLogQueryTaskLegacyKinds(val model: CallLogsModel, val type: Int) {
    fun call(): Any? {
        return when (type) {
            2 -> {
                val now = System.currentTimeMillis()
                val last = model.executor.store.getLong(
                        0L, "not_replied_missed_call_suggestion_time")

                // The window starts at the later of 3 days ago and the stored suggestion time. A
                // suggestion 1 day ago limits it to that day, while one 5 days ago leaves the full
                // 3 days.
                var cur = now - TimeUnit.DAYS.toMillis(3)

                val startTime = if (last > cur) last else cur

                val l = model.cursorProvider
                val sort = model.getSortOrder()
                Logger2.log("CallLogsProviderDataSource", "getNotRepliedMissedCallLogs")

                val excludedTypes = CallLogQueries.EXCLUDED_LOG_TYPES
                val inClause = excludedTypes.joinToString()
                // A missed call counts only when the same number has no later non-missed row
                // outside the excluded log types. joinToString uses ", ", so [a, b] becomes "a,
                // b".
                val notExistsClause = "SELECT 1 FROM calls c2 WHERE c2.number = calls.number AND c2.date > calls.date" +
                        " AND c2.type != 3 AND c2.logtype NOT IN ($inClause)"

                var selection = "type = 3 AND date BETWEEN $startTime AND $now" +
                        " AND (service_type != 10250 OR service_type IS NULL)" +
                        " AND NOT EXISTS($notExistsClause)"

                val query: CallLogCursor? = l.processQuery(l.resolver, "", StringBuilder(selection), sort)
                Logger2.log(model.tag, "getNotRepliedNewMissedCallLog cursor: $query " +
                        "size: ${query?.cursor?.count}")
                // An empty or null result is closed here. Otherwise the open cursor goes to the
                // CombinedResult, and CursorCloseTask is given the same cursor.
                if (query == null || query.cursor.count == 0) {
                    query?.close()
                    Observable.empty<Any>()
                } else {
                    Observable.just(query).map(
                                    DispatchAdapter(28, CallLogErrorHandler(model, 1)))
                            .doFinally(CursorCloseTask(query, model))
                }
            }
            else -> null
        }
    }
}
