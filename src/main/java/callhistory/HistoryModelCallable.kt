package callhistory

import app.Logger2
import app.calllog4.BaseCallLog
import app.calllog4.HistoryItem
import app.calldata.ShareTarget
import app.calllog5.CallHistoryModel
import app.sync.FieldMapper
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.Callable

/**
 * The call history presenter's call log work on a list (target: the screen's CallHistoryModel):
 * - 1: the group call history of the member numbers: every call group any of the numbers took
 *   part in, as a Flowable of app.calllog4.HistoryItem (newest first, like CallLogTask's).
 * - 2: deletes the call logs with the given ids; gives the number of rows deleted.
 */
class HistoryModelCallable(
    @JvmField val model: CallHistoryModel,
    @JvmField val values: List<*>,
    @JvmField val kind: Int
) : Callable<Any> {
    override fun call(): Any {
        when (kind) {
            1 -> {
                val numbers = values.map { it.toString() }
                val groupIds = model.getGroupCallIdList(numbers)
                if (groupIds.isEmpty()) {
                    Logger2.debug("CallHistoryModel", "getGroupCallLogs : no group")
                    return Flowable.empty<HistoryItem>()
                }
                // FieldMapper 12 keeps each group entry as the BaseCallLog it is.
                val groups = model.getGroupCallLog(null, groupIds, FieldMapper(12))
                val items = ArrayList<HistoryItem>()
                for (group in groups) {
                    val callLog = group as BaseCallLog
                    items.add(HistoryItem(ShareTarget.RECENT, callLog.date, callLog, app.calllog4.BaseEmail(), null))
                }
                return Flowable.fromIterable(items)
            }
            2 -> return model.cursorSource.removeCallLogs(values)
            else -> throw IllegalArgumentException("HistoryModelCallable: unknown kind $kind")
        }
    }
}
