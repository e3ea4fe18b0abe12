/*
 * Collects call logs in the order addCallLog receives them. It exposes the first, last and newest
 * of them, and falls back to AppUtils.emptyCallLog() when the group is empty. Equality and hash
 * depend only on the first call log's callLogId, so replacing the first entry through
 * setFirstCallLog changes both.
 */
package app.calllog4

import app.calllog.util.AppUtils
import com.google.common.collect.ImmutableList

/**
 * Contains and keeps a group of call log data
 */
class CallLogGroup(val isDateChanged: Boolean, val isFirstItem: Boolean) {

    val callLogs = mutableListOf<BaseCallLog>()

    val firstCallLog: BaseCallLog
        get() {
            return if (callLogs.isNotEmpty()) {
                callLogs.first()
            } else {
                AppUtils.emptyCallLog()
            }
        }


    val lastCallLog: BaseCallLog
        get() {
            return if (callLogs.isNotEmpty()) {
                callLogs.last()
            } else {
                AppUtils.emptyCallLog()
            }
        }

    /**
     * Does nothing on an empty group, so it never adds an entry.
     */
    fun setFirstCallLog(baseCallLog: BaseCallLog) {
        if (callLogs.isNotEmpty()) {
            val idx = 0
            callLogs[idx] = baseCallLog
        }
    }

    /**
     * The call with the newest date in the group; an empty group gives firstCallLog's empty log.
     */
    fun latestCall(): BaseCallLog = callLogs.maxByOrNull { it.date } ?: firstCallLog

    fun addCallLog(baseCallLog: BaseCallLog) {
        callLogs.add(baseCallLog)
    }

    fun getCallLogsArray(): ImmutableList<BaseCallLog> {
        // Returns a snapshot copy, so call logs added to the group later do not appear in it.
        return ImmutableList.copyOf(callLogs)
    }

    override fun toString(): String {
        return "CallLogGroup(isDateChanged=$isDateChanged, isFirstItem=$isFirstItem)"
    }

    override fun equals(other: Any?): Boolean {
        return (other is CallLogGroup) && callLogs.size > 0 && other.callLogs.size > 0 && callLogs[0].callLogId == other.callLogs[0].callLogId
    }

    override fun hashCode(): Int {
        return if (callLogs.size > 0) {
            // Hashes only the first entry's callLogId, which matches what equals compares; an
            // empty group hashes to 1.
            59 + (callLogs[0].callLogId xor (callLogs[0].callLogId ushr 32)).toInt()
        } else {
            1
        }
    }
}
