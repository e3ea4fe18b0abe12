package com.google.android.appfunctions.schema.common.v1.tasks

import java.util.Objects

/** Parameters of the createTaskCategory app function (tasks). */
public class CreateTaskCategoryParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val taskIds: List<String>?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is CreateTaskCategoryParams) return false
        return title == other.title &&
            taskIds == other.taskIds
    }

    override fun hashCode(): Int = Objects.hash(title, taskIds)
}
