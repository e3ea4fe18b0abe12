/*
 * Holds one alarm's identity and settings as public fields and compares by value over every field
 * except namespace. Two alarms read from different namespaces, with the same id and settings, are
 * equal and share a hash.
 */
package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay
import java.util.Objects

/** A alarm as the clock schema describes it. */
public class Alarm(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val label: String?,
    @JvmField val time: TimeOfDay?,
    @JvmField val alarmStatus: String?,
    @JvmField val dayPattern: DayPattern?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        // Returns false for null and for any other type; the class is final, so no subclass can
        // make equality one-sided.
        if (other !is Alarm) return false
        // The id takes part here, unlike in the params classes. dayPattern is compared through
        // DayPattern.equals, which looks only at date and recurrencePattern.
        return id == other.id &&
            label == other.label &&
            time == other.time &&
            alarmStatus == other.alarmStatus &&
            dayPattern == other.dayPattern
    }

    override fun hashCode(): Int = Objects.hash(id, label, time, alarmStatus, dayPattern)
}
