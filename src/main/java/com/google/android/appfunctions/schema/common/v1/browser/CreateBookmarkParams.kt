/*
 * Holds a name and URL plus namespace and id; equality and hashing use only name and url, so
 * instances with differing ids still compare equal.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.Uri

import java.util.Objects

class CreateBookmarkParams(val namespace: String, val id: String, val name: String, val url: Uri) {
    override fun equals(other: Any?): Boolean {
        return (other is CreateBookmarkParams) && (name == other.name) && (url == other.url)
    }

    override fun hashCode(): Int {
        return Objects.hash(name, url)
    }
}
