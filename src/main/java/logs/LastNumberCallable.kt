package logs

import android.provider.CallLog
import app.calllog7.CallLogGroupModel
import java.util.concurrent.Callable

/**
 * Reads the number of the latest outgoing call from the call log (what the dial button redials on
 * an empty keypad). Gives "" when there is none. kind is the caller's dispatch kind (0: last
 * outgoing number).
 */
class LastNumberCallable(val model: CallLogGroupModel, val kind: Int) : Callable<String> {

    override fun call(): String {
        val resolver = model.dataQuery.resolver
        resolver.query(
            CallLog.Calls.CONTENT_URI,
            arrayOf(CallLog.Calls.NUMBER),
            CallLog.Calls.TYPE + " = ?",
            arrayOf(CallLog.Calls.OUTGOING_TYPE.toString()),
            CallLog.Calls.DEFAULT_SORT_ORDER
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0) ?: ""
            }
        }
        return ""
    }
}
