package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

/** Represents a URI. */
public class Uri(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val uri: String,
) {
    // Only the uri takes part in equality; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Uri) return false
        // This is an exact string match with no normalization, so "a/b" and "a/b/" are unequal.
        return uri == other.uri
    }

    override fun hashCode(): Int = Objects.hash(uri)
}
