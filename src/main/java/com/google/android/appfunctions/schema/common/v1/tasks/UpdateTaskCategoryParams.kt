/*
 * Carries an update to one task category, with each changeable field either null or wrapped in its
 * Set type, and compares updates by content.
 */
package com.google.android.appfunctions.schema.common.v1.tasks

import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField
import java.util.Objects

/** Parameters of the updateTaskCategory app function (tasks). */
public class UpdateTaskCategoryParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val taskCategoryId: String?,
    @JvmField val title: SetStringField?,
    @JvmField val taskIds: SetStringListField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is UpdateTaskCategoryParams) return false
        // taskCategoryId picks the category, while title and taskIds compare through their wrapper
        // types' own equals.
        return taskCategoryId == other.taskCategoryId &&
            title == other.title &&
            taskIds == other.taskIds
    }

    /**
     * Hashes the three compared fields, so equal updates hash alike.
     */
    override fun hashCode(): Int = Objects.hash(taskCategoryId, title, taskIds)
}
