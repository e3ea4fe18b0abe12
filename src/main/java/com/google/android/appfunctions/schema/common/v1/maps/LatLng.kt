package com.google.android.appfunctions.schema.common.v1.maps

import java.util.Objects

/** A lat lng as the maps schema describes it. */
public class LatLng(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is LatLng) return false
        return latitude == other.latitude &&
            longitude == other.longitude
    }

    override fun hashCode(): Int = Objects.hash(latitude, longitude)
}
