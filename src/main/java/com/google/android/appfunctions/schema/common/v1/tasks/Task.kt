/*
 * Describes one task and gives it value equality in which id counts and namespace does not.
 */
package com.google.android.appfunctions.schema.common.v1.tasks

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** A task as the tasks schema describes it. */
public class Task(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val description: String?,
    @JvmField val completed: Boolean?,
    @JvmField val taskCategoryId: String?,
    @JvmField val dateTime: DateTime?,
    @JvmField val allDay: Boolean?,
    @JvmField val recurrenceSchedule: String?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Task) return false
        // id is checked first, so tasks with different ids never match, and tasks with matching
        // ids still need every other field, such as title and completed, to agree.
        return id == other.id &&
            title == other.title &&
            description == other.description &&
            completed == other.completed &&
            taskCategoryId == other.taskCategoryId &&
            dateTime == other.dateTime &&
            allDay == other.allDay &&
            recurrenceSchedule == other.recurrenceSchedule
    }

    /**
     * Hashes the same eight fields as equals, id included, so equal tasks hash alike.
     */
    override fun hashCode(): Int = Objects.hash(id, title, description, completed, taskCategoryId, dateTime, allDay, recurrenceSchedule)
}
