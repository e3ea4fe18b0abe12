/*
 * Returns the call logs for one number inside a time window as a list of typed rows from the
 * model's cursor provider, optionally limited to one call type and to new calls only.
 */
package calllog4

import app.calllog7.CallLogGroupModel as CallLogsModel

import android.database.Cursor
import android.database.DatabaseUtils
import app.Logger2
import app.regex.StringUtils
import logging.LogFormatter
import java.util.concurrent.Callable

class CallLogRoutineTask(val slot: Int?, val newOnly: Boolean, val number: String, val startTime: Long,
        val endTime: Long, val model: CallLogsModel) : Callable<Any> {
    override fun call(): Any {
        // A null slot adds no type clause; otherwise typeFilter builds the clause from the slot
        // with the given prefix.
        val baseFilter = slot?.let { StringUtils.typeFilter(it, " AND type = ") } ?: ""

        val newFilter = if (newOnly) " AND new = 1" else ""

        // The number is SQL-escaped and both bounds are quoted. For example, 1000 and 2000 give
        // date BETWEEN '1000' AND '2000', which includes both ends.
        val fullFilter =  LogFormatter.concat("number =",
                DatabaseUtils.sqlEscapeString(number),
                baseFilter,
                newFilter,
                " AND date BETWEEN '")
                .append(startTime)
                .append("' AND '")
                .append(endTime)
                .append("'")
                .toString()

        val cursor = model.cursorProvider.getCallLogs(fullFilter, null, model.getSortOrder())
        val list = ArrayList<Any>()
        // A null cursor or zero rows gives an empty list; on every path a non-null cursor is
        // closed exactly once.
        if (cursor != null) {
            val rows: Cursor = cursor.cursor
            if (rows.count != 0) {
                Logger2.log(model.tag, "getCallLogForRoutine cursor: $cursor size: ${rows.count}")
                while (rows.moveToNext()) {
                    val comThing = cursor.getTypedData()
                    list.add(comThing)
                }
                cursor.close()
                return list
            }
        }
        cursor?.close()
        return list
    }
}
