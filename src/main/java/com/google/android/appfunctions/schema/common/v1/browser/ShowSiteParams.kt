/*
 * Holds a URL and a boolean flag with namespace and id; equality and hashing use only url and d,
 * ignoring namespace and id.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.Uri

import java.util.Objects

class ShowSiteParams(val namespace: String, val id: String, val url: Uri, val d: Boolean) {
    override fun equals(other: Any?): Boolean {
        return (other is ShowSiteParams) && (url == other.url) && (d == other.d)
    }

    override fun hashCode(): Int {
        return Objects.hash(url, d)
    }
}
