/*
 * Holds an int, two optional DateTime values, an optional string, namespace and id; equals and
 * hashCode use c, d, e and f, so two nulls match and namespace and id are ignored.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.DateTime

import java.util.Objects

class GetHistoriesParams(
    val f: Int,
    val c: DateTime?,
    val d: DateTime?,
    val namespace: String,
    val id: String,
    val e: String?
) {
    override fun equals(other: Any?): Boolean {
        return (other is GetHistoriesParams) && (c == other.c) && (d == other.d) && (e == other.e) && (f == other.f)
    }

    override fun hashCode(): Int {
        return Objects.hash(c, d, e, f)
    }
}
