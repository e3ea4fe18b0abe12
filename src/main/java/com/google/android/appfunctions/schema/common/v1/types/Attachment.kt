package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** A attachment as the types schema describes it. */
public class Attachment(
    @JvmField val uri: Uri?,
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val displayName: String?,
    @JvmField val mimeType: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Attachment) return false
        return uri == other.uri &&
            displayName == other.displayName &&
            mimeType == other.mimeType
    }

    override fun hashCode(): Int = Objects.hash(uri, displayName, mimeType)
}
