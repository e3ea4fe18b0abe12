/*
 * Holds a bookmark id and two optional field-update values, exposed to Java as plain fields via
 * @JvmField. Equality and hashing use bookmarkId, d and e only; a null d or e equals only another
 * null.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetUriField

import java.util.Objects

class UpdateBookmarkParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val bookmarkId: String,
    @JvmField val d: SetStringField?,
    @JvmField val e: SetUriField?
) {
    override fun equals(other: Any?): Boolean {
        return (other is UpdateBookmarkParams) && (bookmarkId == other.bookmarkId) && (d == other.d) && (e == other.e)
    }

    override fun hashCode(): Int {
        return Objects.hash(bookmarkId, d, e)
    }
}
