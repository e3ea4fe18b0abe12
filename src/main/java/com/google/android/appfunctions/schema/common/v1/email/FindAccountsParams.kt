package com.google.android.appfunctions.schema.common.v1.email

import java.util.Objects

/** Parameters of the findAccounts app function (email). */
public class FindAccountsParams(
    @JvmField val maxCount: Int,
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindAccountsParams) return false
        return maxCount == other.maxCount &&
            query == other.query
    }

    override fun hashCode(): Int = Objects.hash(maxCount, query)
}
