/*
 * An RxJava Action that runs one of two jobs, chosen by kind. For kind 1 it tells a call-history
 * adapter which call-log ids were deleted. For every other kind it marks voicemail rows as no
 * longer new through the content resolver, using flag to choose between on-device and plain
 * voicemail. The owner and items are cast inside each branch. Kind 1 therefore needs a
 * CallHistoryModel with a list of Long ids, and the other kinds need a CallLogsModel with an
 * ArrayList.
 */
package app.calllog.history

import calllog4.CallLogsCommonModel
import app.calllog6.CallHistoryModel
import android.content.ContentValues
import android.provider.CallLog
import app.factory3.CommonUtils
import app.Logger2 as Logger
import sim.DataMapper
import app.calllog7.CallLogGroupModel as CallLogsModel
import io.reactivex.rxjava3.functions.Action
import java.util.stream.Collectors

class HistoryLoadRunnable(@JvmField val owner: Any, @JvmField val items: List<*>, @JvmField val flag: Boolean, @JvmField val kind: Int) : Action {

    /**
     * This constructor always sets kind 3, so run takes the voicemail branch. Its last argument is
     * ignored, and flag comes before owner here, unlike in the primary constructor.
     */
    constructor(flag: Boolean, owner: CallLogsModel, items: ArrayList<Any>, unused: Int) : this(owner, items, flag, 3)

    override fun run() {
        when (kind) {
            1 -> {
                val callHistoryModel = owner as CallHistoryModel
                @Suppress("UNCHECKED_CAST") val deletedItems = items as List<Long>
                val notify = flag
                val recyclerViewAdapter = callHistoryModel.adapter
                recyclerViewAdapter.notifyDeleteCallLogs(deletedItems, notify)
                return
            }
            else -> {
                val resolverHolder = (owner as CallLogsModel).cursorProvider
                val ids = items as ArrayList<*>
                // Writing 0 into the new column is what marks a matched row as old.
                val oldValue = 0
                if (flag) {
                    Logger.info("CallLogsProviderDataSource", "markNewOnDeviceVoicemailAsOld ${ids.toString()}")
                    val values = ContentValues()
                    values.put("new", oldValue)
                    // Each id is converted to text by DataMapper(27) and joined with commas. The
                    // same joined list fills both IN clauses below.
                    val joinedIds = ids.joinToString(",") { DataMapper(27).apply(it) as String }
                    // AND binds tighter than OR. So this matches new rows with logtype 1800 among
                    // the ids, or any row whose date equals one of those rows' dates and whose
                    // service_type is set.
                    val selection = CommonUtils.concatFive(
                        "new = 1 AND (logtype = 1800) AND (_id IN (",
                        joinedIds,
                        ")) OR (date IN (SELECT date FROM CALLS WHERE _id IN (",
                        joinedIds,
                        ")) AND service_type IS NOT NULL)"
                    )
                    resolverHolder.resolver.update(CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL, values, selection, null)
                } else {
                    Logger.info("CallLogsProviderDataSource", "markNewVoicemailAsOld ${ids.size}")
                    val values = ContentValues()
                    values.put("new", oldValue)
                    // The plain voicemail branch updates only rows that are still new, have call
                    // type 4 and are among the given ids.
                    val selection = "new = 1 AND (type = 4) AND (_id IN (${ids.joinToString(",") { DataMapper(27).apply(it) as String }}))"
                    resolverHolder.resolver.update(CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL, values, selection, null)
                }
                return
            }
        }
    }
}
