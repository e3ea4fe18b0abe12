/*
 * Carries an update to one task: taskId names it, and each other field is null when absent or a
 * Set wrapper holding the new value, and updates compare by content.
 */
package com.google.android.appfunctions.schema.common.v1.tasks

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField
import com.google.android.appfunctions.schema.common.v1.types.SetDateTimeNullableField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import java.util.Objects

/** Parameters of the updateTask app function (tasks). */
public class UpdateTaskParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val taskId: String?,
    @JvmField val title: SetStringField?,
    @JvmField val description: SetStringNullableField?,
    @JvmField val completed: SetBooleanNullableField?,
    @JvmField val dateTime: SetDateTimeNullableField?,
    @JvmField val allDay: SetBooleanNullableField?,
    @JvmField val recurrenceSchedule: SetStringNullableField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is UpdateTaskParams) return false
        // Each wrapper compares through its own equals, and a null wrapper never equals a present
        // one, so an absent completed differs from a SetBooleanNullableField holding null.
        return taskId == other.taskId &&
            title == other.title &&
            description == other.description &&
            completed == other.completed &&
            dateTime == other.dateTime &&
            allDay == other.allDay &&
            recurrenceSchedule == other.recurrenceSchedule
    }

    /**
     * Hashes the seven compared fields, so equal updates keep equal hashes.
     */
    override fun hashCode(): Int = Objects.hash(taskId, title, description, completed, dateTime, allDay, recurrenceSchedule)
}
