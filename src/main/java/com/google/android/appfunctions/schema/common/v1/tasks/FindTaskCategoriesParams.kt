package com.google.android.appfunctions.schema.common.v1.tasks

import java.util.Objects

/** Parameters of the findTaskCategories app function (tasks). */
public class FindTaskCategoriesParams(
    @JvmField val maxCount: Int,
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindTaskCategoriesParams) return false
        return maxCount == other.maxCount &&
            query == other.query
    }

    override fun hashCode(): Int = Objects.hash(maxCount, query)
}
