/*
 * Predicate for the date filter in findCallRecords: it casts each item to BaseCallLog and keeps it
 * only when its date lies between startMillis and endMillis, both inclusive.
 */
package callrecords

import app.calllog4.BaseCallLog

class DateRangeFilter(
    private val startMillis: Long,
    private val mode: Int,
    private val endMillis: Long,
) : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        val callLog = item as BaseCallLog
        val filterMode = mode

        return if (filterMode == 0) {
            startMillis <= callLog.date && callLog.date <= endMillis
        } else {
            startMillis <= callLog.date && callLog.date <= endMillis
        }
    }
}
