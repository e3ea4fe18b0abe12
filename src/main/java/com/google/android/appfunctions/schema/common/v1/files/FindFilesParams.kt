package com.google.android.appfunctions.schema.common.v1.files

import java.util.Objects

/** Parameters of the findFiles app function (files). */
public class FindFilesParams(
    @JvmField val maxCount: Int,
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
    @JvmField val fileType: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindFilesParams) return false
        return maxCount == other.maxCount &&
            query == other.query &&
            fileType == other.fileType
    }

    override fun hashCode(): Int = Objects.hash(maxCount, query, fileType)
}
