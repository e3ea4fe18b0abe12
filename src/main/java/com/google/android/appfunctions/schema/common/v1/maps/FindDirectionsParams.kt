package com.google.android.appfunctions.schema.common.v1.maps

import java.util.Objects

/** Parameters of the findDirections app function (maps). */
public class FindDirectionsParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val origin: Location?,
    @JvmField val destinations: List<Location>?,
    @JvmField val transportationType: String?,
    @JvmField val avoidTypes: List<String>?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindDirectionsParams) return false
        return origin == other.origin &&
            destinations == other.destinations &&
            transportationType == other.transportationType &&
            avoidTypes == other.avoidTypes
    }

    override fun hashCode(): Int = Objects.hash(origin, destinations, transportationType, avoidTypes)
}
