/*
 * Holds one route: its ordered legs, a summary and three URIs. Equality and hash ignore namespace
 * and id, so routes from different responses with the same content are equal.
 */
package com.google.android.appfunctions.schema.common.v1.maps

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/** A route as the maps schema describes it. */
public class Route(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val legs: List<Leg>?,
    @JvmField val summary: String?,
    @JvmField val directionUri: Uri?,
    @JvmField val navigationUri: Uri?,
    @JvmField val directionImageUri: Uri?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Route) return false
        // Legs compare in order through Leg.equals, so the same legs in another order give an
        // unequal route.
        return legs == other.legs &&
            summary == other.summary &&
            directionUri == other.directionUri &&
            navigationUri == other.navigationUri &&
            directionImageUri == other.directionImageUri
    }

    /**
     * Same five fields as equals.
     */
    override fun hashCode(): Int = Objects.hash(legs, summary, directionUri, navigationUri, directionImageUri)
}
