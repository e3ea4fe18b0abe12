package com.wearable.shared.core.data.calllog

import android.content.ContentResolver
import android.provider.CallLog
import app.Logger2

/**
 * The call log reads of the missed-call complication: how many missed calls are still new
 * (type MISSED, new = 1, as the missed-call notification counts them).
 */
class LogRepository(private val resolver: ContentResolver) {

    fun getMissedCallCount(): Int {
        return try {
            resolver.query(
                CallLog.Calls.CONTENT_URI,
                arrayOf(CallLog.Calls._ID),
                CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                arrayOf(CallLog.Calls.MISSED_TYPE.toString(), "1"),
                null
            )?.use { it.count } ?: 0
        } catch (e: SecurityException) {
            // READ_CALL_LOG not granted: nothing can be counted.
            Logger2.info(TAG, "getMissedCallCount : $e")
            0
        }
    }

    /** The count the complication job compares with its last one (the new missed calls). */
    fun count(): Int = getMissedCallCount()

    companion object {
        private const val TAG = "LogRepository"
    }
}

object LogRepositoryFactory {
    @JvmStatic
    fun create(): LogRepository = LogRepository(Logger2.getAppContext().contentResolver)
}
