package com.google.android.appfunctions.schema.common.v1.maps

import java.util.Objects

/** Parameters of the findPlaces app function (maps). */
public class FindPlacesParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
    @JvmField val locationBias: Location?,
    @JvmField val maxCount: Int,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindPlacesParams) return false
        return query == other.query &&
            locationBias == other.locationBias &&
            maxCount == other.maxCount
    }

    override fun hashCode(): Int = Objects.hash(query, locationBias, maxCount)
}
