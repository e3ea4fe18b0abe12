package calllog4

import app.Logger2
import app.calllog4.BaseCallLog
import app.calllog7.CallLogGroupModel
import provider.uris.CallLogUris
import java.util.concurrent.Callable

/**
 * A batch job on the call-log model, run through Single.fromCallable (project logic with
 * kinds, beside CallLogBatchTask). Kind 0 refreshes the contact info of each call log of the batch
 * (CallLogsCommonModel.updateCallLogInfo, -1: no email lookup hash) and returns the refreshed logs
 * in input order, which the callers pair with their copies by position. Kind 1 deletes the call
 * logs whose ids are given and returns only the ids that were still present and removed.
 */
class CallLogBatchTask2(val model: CallLogGroupModel, val items: List<*>, val kind: Int) : Callable<List<Any?>> {

    override fun call(): List<Any?> {
        return when (kind) {
            0 -> {
                val common = model.dataStore
                items.map { common.updateCallLogInfo(-1, it as BaseCallLog) }
            }
            else -> {
                val ids = items.map { (it as Number).toLong() }
                val found = ArrayList<Long>()
                val dates = ArrayList<Long>()
                if (ids.isNotEmpty()) {
                    // The ids are bound as parameters; the dates are read before the delete, because
                    // the rows are gone afterwards.
                    val selection = "_id IN (" + ids.joinToString(",") { "?" } + ")"
                    val args = ids.map { it.toString() }.toTypedArray()
                    model.cursorProvider.resolver.query(CallLogUris.allCallLogsUri, arrayOf("_id", "date"), selection, args, null)?.use { c ->
                        while (c.moveToNext()) {
                            found.add(c.getLong(0))
                            dates.add(c.getLong(1))
                        }
                    }
                }
                if (found.isNotEmpty()) {
                    model.cursorProvider.removeCallLogs(found)
                    // The call assistant is told the creation times of the removed calls.
                    model.dataStore.notifyDeleteCallLogs(dates, false)
                }
                Logger2.debug(model.tag, "CallLogBatchTask2 removed " + found.size + " of " + ids.size)
                found
            }
        }
    }
}
