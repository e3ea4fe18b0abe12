/*
 * Serves as a one-argument function whose action is picked by mode: mode 0 ignores the argument
 * and returns CallLogTypeUtil.getOcpLabel for the call log, while every other mode appends record
 * paths from the call log to the JsonArrayBuilder it is given and returns Unit.
 */
package calllog3

import app.calllog4.BaseCallLog
import app.calllog9.CallLogTypeUtil
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonPrimitive

class CallerIdJsonWriter(val mode: Int, val callLog: BaseCallLog) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                CallLogTypeUtil.getOcpLabel(callLog)
            }
            1 -> {
                // Adds the path of every record that is not deleted
                val builder = p1 as JsonArrayBuilder
                val itemList = callLog.secRecord
                // A null secRecord leaves the builder unchanged; the cast above throws when p1 is
                // null or of another type.
                if (itemList != null) {
                    val paths = itemList.filter { !it.isDeleted }.map { it.path }
                    for (path in paths) {
                        builder.add(JsonPrimitive(path))
                    }
                }
                Unit
            }
            else -> {
                val builder = p1 as JsonArrayBuilder
                val itemList = callLog.secRecord
                if (itemList != null) {
                    val paths = itemList.filter { !it.isDeleted }.map { it.path }
                    for (path in paths) {
                        builder.add(JsonPrimitive(path))
                    }
                }
                Unit
            }
        }
    }
}
