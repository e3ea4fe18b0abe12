/*
 * Tab record whose fields are exposed to Java as plain fields via @JvmField; equals and hashCode
 * use id, title and url, not namespace.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.Uri

import java.util.Objects

class Tab(@JvmField val namespace: String, @JvmField val id: String, @JvmField val title: String, @JvmField val url: Uri) {
    override fun equals(other: Any?): Boolean {
        return (other is Tab) && (id == other.id) && (title == other.title) && (url == other.url)
    }

    override fun hashCode(): Int {
        return Objects.hash(id, title, url)
    }
}
