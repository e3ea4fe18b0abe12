package com.google.android.appfunctions.schema.common.v1.maps

import java.util.Objects

/** A directions result as the maps schema describes it. */
public class DirectionsResult(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val routes: List<Route>?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is DirectionsResult) return false
        return routes == other.routes
    }

    override fun hashCode(): Int = Objects.hash(routes)
}
