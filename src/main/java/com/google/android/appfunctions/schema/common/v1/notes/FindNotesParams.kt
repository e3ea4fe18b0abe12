package com.google.android.appfunctions.schema.common.v1.notes

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/** Parameters of the findNotes app function (notes). */
public class FindNotesParams(
    @JvmField val maxCount: Int,
    @JvmField val startDate: DateTime?,
    @JvmField val endDate: DateTime?,
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindNotesParams) return false
        return maxCount == other.maxCount &&
            startDate == other.startDate &&
            endDate == other.endDate &&
            query == other.query
    }

    override fun hashCode(): Int = Objects.hash(maxCount, startDate, endDate, query)
}
