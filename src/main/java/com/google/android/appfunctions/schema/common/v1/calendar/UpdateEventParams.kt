/*
 * Carries an updateEvent request as the event's id plus one nullable Set*Field wrapper for each
 * editable property, and is compared and hashed on those ten fields.
 */
package com.google.android.appfunctions.schema.common.v1.calendar

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanField
import com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import java.util.Objects

/** Parameters of the updateEvent app function (calendar). */
public class UpdateEventParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val eventId: String?,
    @JvmField val title: SetStringField?,
    @JvmField val description: SetStringNullableField?,
    @JvmField val startDate: SetDateTimeField?,
    @JvmField val endDate: SetDateTimeField?,
    @JvmField val attendeeIds: SetStringListField?,
    @JvmField val allDay: SetBooleanField?,
    @JvmField val location: SetStringNullableField?,
    @JvmField val recurrenceSchedule: SetStringNullableField?,
    @JvmField val eventStatus: SetStringField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        // Null or any other type gives false; the class is final, so only UpdateEventParams
        // instances get past this check.
        if (other !is UpdateEventParams) return false
        // Each wrapper is compared with its own equals, so whether two requests match depends on
        // how the Set*Field types define equality; two null wrappers count as equal.
        return eventId == other.eventId &&
            title == other.title &&
            description == other.description &&
            startDate == other.startDate &&
            endDate == other.endDate &&
            attendeeIds == other.attendeeIds &&
            allDay == other.allDay &&
            location == other.location &&
            recurrenceSchedule == other.recurrenceSchedule &&
            eventStatus == other.eventStatus
    }

    /**
     * Hashes the same ten fields that equals checks, so equal params share a hash; a null field
     * adds zero inside Objects.hash.
     */
    override fun hashCode(): Int = Objects.hash(eventId, title, description, startDate, endDate, attendeeIds, allDay, location, recurrenceSchedule, eventStatus)
}
