/*
 * Holds an int, an optional string, namespace and id; equality and hashing use only c and d.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import java.util.Objects

class FindTabsParams(val d: Int, val namespace: String, val id: String, val c: String?) {
    override fun equals(other: Any?): Boolean {
        return (other is FindTabsParams) && (c == other.c) && (d == other.d)
    }

    override fun hashCode(): Int {
        return Objects.hash(c, d)
    }
}
