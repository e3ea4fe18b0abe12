/*
 * Carries a calendar findEvents search (date window, text query, attendee ids, result cap and
 * ordering) as a value that is compared and hashed on those six fields only.
 */
package com.google.android.appfunctions.schema.common.v1.calendar

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** Parameters of the findEvents app function (calendar). */
public class FindEventsParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val startDate: DateTime?,
    @JvmField val endDate: DateTime?,
    @JvmField val query: String?,
    @JvmField val attendeeIds: List<String>?,
    @JvmField val maxCount: Int,
    @JvmField val orderBy: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindEventsParams) return false
        // Lists compare element by element, so the same attendee ids in a different order make two
        // params unequal.
        return startDate == other.startDate &&
            endDate == other.endDate &&
            query == other.query &&
            attendeeIds == other.attendeeIds &&
            maxCount == other.maxCount &&
            orderBy == other.orderBy
    }

    /**
     * Hashes the same six fields that equals reads, so params that compare equal also hash equal.
     */
    override fun hashCode(): Int = Objects.hash(startDate, endDate, query, attendeeIds, maxCount, orderBy)
}
