/*
 * Carries the fields of a new task and gives the request value equality over them, leaving out
 * namespace and id.
 */
package com.google.android.appfunctions.schema.common.v1.tasks

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** Parameters of the createTask app function (tasks). */
public class CreateTaskParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val description: String?,
    @JvmField val completed: Boolean?,
    @JvmField val dateTime: DateTime?,
    @JvmField val allDay: Boolean?,
    @JvmField val recurrenceSchedule: String?,
    @JvmField val externalId: String?,
    @JvmField val taskCategoryId: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is CreateTaskParams) return false
        // dateTime compares through DateTime.equals, which looks only at time zone, date and time
        // of day, so two DateTimes that differ only in their own namespace or id still match.
        return title == other.title &&
            description == other.description &&
            completed == other.completed &&
            dateTime == other.dateTime &&
            allDay == other.allDay &&
            recurrenceSchedule == other.recurrenceSchedule &&
            externalId == other.externalId &&
            taskCategoryId == other.taskCategoryId
    }

    /**
     * Hashes the eight compared fields, so equal requests share a hash.
     */
    override fun hashCode(): Int = Objects.hash(title, description, completed, dateTime, allDay, recurrenceSchedule, externalId, taskCategoryId)
}
