/*
 * Holds the filters for searching call records: text query, contact, time range, call type and a
 * required primitive maxCount. Equality and hashing read these six fields.
 */
package com.google.android.appfunctions.schema.common.v1.phone

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** Parameters of the findCallRecords app function (phone). */
public class FindCallRecordsParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
    @JvmField val contactId: String?,
    @JvmField val startTime: DateTime?,
    @JvmField val endTime: DateTime?,
    @JvmField val callType: String?,
    @JvmField val maxCount: Int,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        // equals(null) returns false here.
        if (other !is FindCallRecordsParams) return false
        // startTime and endTime compare independently, so the same range with its bounds swapped
        // is a different request.
        return query == other.query &&
            contactId == other.contactId &&
            startTime == other.startTime &&
            endTime == other.endTime &&
            callType == other.callType &&
            maxCount == other.maxCount
    }

    /**
     * maxCount is boxed by Objects.hash; null filters hash without error.
     */
    override fun hashCode(): Int = Objects.hash(query, contactId, startTime, endTime, callType, maxCount)
}
