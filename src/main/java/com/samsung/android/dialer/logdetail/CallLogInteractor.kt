package com.samsung.android.dialer.logdetail

import android.content.ContentResolver
import android.provider.CallLog
import com.samsung.android.dialer.data.CallLogEntry

/**
 * The call log reads of the log detail screens: one call by its id, or every call of one number,
 * newest first (the call log list's rows).
 */
class CallLogInteractor {
    fun loadCall(resolver: ContentResolver, callId: Long): CallLogEntry? =
        query(resolver, CallLog.Calls._ID + " = ?", arrayOf(callId.toString())).firstOrNull()

    fun loadCallsOfNumber(resolver: ContentResolver, number: String): List<CallLogEntry> =
        query(resolver, CallLog.Calls.NUMBER + " = ?", arrayOf(number))

    private fun query(resolver: ContentResolver, selection: String, args: Array<String>): List<CallLogEntry> {
        val entries = ArrayList<CallLogEntry>()
        resolver.query(CallLog.Calls.CONTENT_URI, PROJECTION, selection, args, CallLog.Calls.DEFAULT_SORT_ORDER)?.use { cursor ->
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
        private val PROJECTION = arrayOf(
            CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION
        )
    }
}

/** The intent extras the log detail screens are opened with. */
class CallLogDetailOptions {
    /** The call log row id of the call the detail shows. */
    val callIdKey: String = "call_id"

    /** The number whose calls the all-calls detail lists. */
    val numberKey: String = "number"
}
