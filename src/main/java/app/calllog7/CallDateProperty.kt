package app.calllog7

import app.calldata.BaseCallLog
import java.util.function.ToLongFunction

/**
 * Reads a member call's date for the group-call header (CallLogsCommonModel takes the smallest and
 * the largest to give the header's date and duration). [kind] 0 is used for the earliest date and
 * 1 for the latest; both read the same column.
 */
class CallDateProperty(private val kind: Int) : ToLongFunction<BaseCallLog> {
    override fun applyAsLong(value: BaseCallLog): Long = when (kind) {
        0, 1 -> value.date
        else -> throw IllegalArgumentException("CallDateProperty: unknown kind $kind")
    }
}
