/*
 * Holds an int, two optional DateTime values, an optional string, namespace and id; equals and
 * hashCode compare c, d, e and f only, so namespace and id never affect equality.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.DateTime

import java.util.Objects

class FindBookmarksParams(
    val f: Int,
    val d: DateTime?,
    val e: DateTime?,
    val namespace: String,
    val id: String,
    val c: String?
) {
    override fun equals(other: Any?): Boolean {
        return (other is FindBookmarksParams) && (c == other.c) && (d == other.d) && (e == other.e) && (f == other.f)
    }

    override fun hashCode(): Int {
        return Objects.hash(c, d, e, f)
    }
}
