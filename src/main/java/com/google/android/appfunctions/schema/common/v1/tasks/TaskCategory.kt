package com.google.android.appfunctions.schema.common.v1.tasks

import java.util.Objects

/** A task category as the tasks schema describes it. */
public class TaskCategory(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val taskIds: List<String>?,
    @JvmField val isReadOnly: Boolean?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is TaskCategory) return false
        return id == other.id &&
            title == other.title &&
            taskIds == other.taskIds &&
            isReadOnly == other.isReadOnly
    }

    override fun hashCode(): Int = Objects.hash(id, title, taskIds, isReadOnly)
}
