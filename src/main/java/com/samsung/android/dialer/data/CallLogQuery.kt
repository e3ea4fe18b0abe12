/*
 * Reads every call log row through the ContentResolver into CallLogEntry values, newest first by
 * the provider's default sort order. The cursor is read by column index, so PROJECTION's order and
 * the constructor arguments in query must change together.
 */
package com.samsung.android.dialer.data

import android.content.ContentResolver
import android.provider.CallLog

/** One call log row as the call log list shows it. */
data class CallLogEntry(
    val id: Long,
    val number: String?,
    val name: String?,
    val type: Int,
    val date: Long,
    val duration: Long
)

/** Reads the call log, newest first. */
class CallLogQuery {
    fun query(resolver: ContentResolver): List<CallLogEntry> {
        val entries = ArrayList<CallLogEntry>()
        // A null cursor leaves the list empty; use closes the cursor even when a read throws.
        resolver.query(CallLog.Calls.CONTENT_URI, PROJECTION, null, null, CallLog.Calls.DEFAULT_SORT_ORDER)?.use { cursor ->
            while (cursor.moveToNext()) {
                entries.add(
                    CallLogEntry(
                        cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getLong(4), cursor.getLong(5)
                    )
                )
            }
        }
        return entries
    }

    companion object {
        /**
         * Indexes 0 to 5 are read in query as id, number, cached name, type, date and duration, in
         * this order.
         */
        private val PROJECTION = arrayOf(
            CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION
        )
    }
}
