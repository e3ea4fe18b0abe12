/*
 * Bookmark record with a name and URL; equals and hashCode use id, name and url but not namespace,
 * so namespace alone never makes two unequal.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.Uri

import java.util.Objects

class Bookmark(val namespace: String, val id: String, val name: String, val url: Uri) {
    override fun equals(other: Any?): Boolean {
        return (other is Bookmark) && (id == other.id) && (name == other.name) && (url == other.url)
    }

    override fun hashCode(): Int {
        return Objects.hash(id, name, url)
    }
}
