/*
 * Holds a place's identity, URI, name, address, description and opening hours, with equality that
 * includes id but not namespace.
 */
package com.google.android.appfunctions.schema.common.v1.maps

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/** A place as the maps schema describes it. */
public class Place(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val uri: Uri?,
    @JvmField val name: String?,
    @JvmField val address: String?,
    @JvmField val description: String?,
    @JvmField val openingHours: OpeningHours?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Place) return false
        // openingHours compares through OpeningHours.equals, which checks each weekday range and
        // ignores that object's own namespace and id.
        return id == other.id &&
            uri == other.uri &&
            name == other.name &&
            address == other.address &&
            description == other.description &&
            openingHours == other.openingHours
    }

    /**
     * Same six fields as equals.
     */
    override fun hashCode(): Int = Objects.hash(id, uri, name, address, description, openingHours)
}
