/*
 * Describes an alarm search by value: a time window, filters on label, status and day pattern, a
 * result cap and a sort order.
 */
package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** Parameters of the findAlarms app function (clock). */
public class FindAlarmsParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val startTime: DateTime?,
    @JvmField val endTime: DateTime?,
    @JvmField val label: String?,
    @JvmField val alarmStatus: String?,
    @JvmField val dayPattern: DayPattern?,
    @JvmField val maxCount: Int,
    @JvmField val sortingOrder: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        // Null and objects of other types are never equal to a search request.
        if (other !is FindAlarmsParams) return false
        // Two null filters compare equal. maxCount is a primitive Int, so a request with maxCount
        // 0 differs from one with 10 even when every filter matches.
        return startTime == other.startTime &&
            endTime == other.endTime &&
            label == other.label &&
            alarmStatus == other.alarmStatus &&
            dayPattern == other.dayPattern &&
            maxCount == other.maxCount &&
            sortingOrder == other.sortingOrder
    }

    /**
     * Objects.hash boxes maxCount and counts each null filter as 0, which keeps the hash
     * consistent with equals.
     */
    override fun hashCode(): Int = Objects.hash(startTime, endTime, label, alarmStatus, dayPattern, maxCount, sortingOrder)
}
