/*
 * Carries the filters of a task search and compares searches by those filters, not by namespace or
 * id.
 */
package com.google.android.appfunctions.schema.common.v1.tasks

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** Parameters of the findTasks app function (tasks). */
public class FindTasksParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
    @JvmField val completed: Boolean?,
    @JvmField val startTime: DateTime?,
    @JvmField val endTime: DateTime?,
    @JvmField val taskCategoryId: String?,
    @JvmField val maxCount: Int,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindTasksParams) return false
        // Because completed is nullable, null, true and false are three distinct filters here,
        // while maxCount compares as a plain Int.
        return query == other.query &&
            completed == other.completed &&
            startTime == other.startTime &&
            endTime == other.endTime &&
            taskCategoryId == other.taskCategoryId &&
            maxCount == other.maxCount
    }

    /**
     * Hashes the same six fields equals reads, so equal searches keep equal hashes.
     */
    override fun hashCode(): Int = Objects.hash(query, completed, startTime, endTime, taskCategoryId, maxCount)
}
