package com.google.android.appfunctions.schema.common.v1.maps

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/** A location as the maps schema describes it. */
public class Location(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val placeUri: Uri?,
    @JvmField val latLng: LatLng?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Location) return false
        return placeUri == other.placeUri &&
            latLng == other.latLng
    }

    override fun hashCode(): Int = Objects.hash(placeUri, latLng)
}
