package calllogquery

import android.net.Uri
import app.Logger2
import app.calllog.CallLogQueryBuilder
import app.calllog3.CallLogDataSource
import app.calllog4.BaseCallLog
import app.calllog7.CallLogGroupModel
import app.common.UserStateUtil
import java.util.Locale
import java.util.concurrent.Callable

/**
 * The missed-call notifier's query. It runs the way CallLogQueryTask kind 1 runs the
 * new-voicemail query: the rows are read by CallLogDataSource.toContactEntry, so the notifier gets
 * app.calllog4.BaseCallLog rows.
 *
 * Kind 2 loads the new, unread missed calls of [userId], newest first, with the selection
 * NewCallLogsTask mode 0 uses. It is the only kind the notifier builds.
 */
class CallLogQuery(val userId: Int, val kind: Int, val model: CallLogGroupModel) : Callable<Any> {

    override fun call(): Any {
        return when (kind) {
            2 -> {
                Logger2.i(model.tag, "getNewMissedCallLogs param : $userId")
                // The primary user reads the logs authority; every other user reads the shadow
                // call-log authority.
                val uriBase = if (UserStateUtil.isPrimaryUser()) "content://%d@logs/call" else "content://%d@call_log_shadow/calls"
                val uri = Uri.parse(String.format(Locale.getDefault(), uriBase, userId))
                    .buildUpon().appendQueryParameter("allow_voicemails", "true").build()
                // Type 3 and type 1250 both count as missed; a row must also be new and unread.
                val selection = "new = 1 AND (type = 3 OR type = 1250) AND is_read != 1 "
                val logs = ArrayList<BaseCallLog>()
                // A null cursor gives an empty list; use closes the cursor even if a row throws.
                model.dataQuery.resolver.query(uri, CallLogQueryBuilder.getColumns(), selection, null, "date DESC")?.use { cursor ->
                    while (cursor.moveToNext()) {
                        logs.add(CallLogDataSource.toContactEntry(cursor, uri))
                    }
                }
                Logger2.i(model.tag, "getNewMissedCallLogs list size : ${logs.size}")
                logs
            }
            else -> throw IllegalArgumentException("no call log query for kind $kind")
        }
    }
}
