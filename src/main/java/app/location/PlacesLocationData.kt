/*
 * Pairs a possibly null place location with an Int duration.
 */
package app.location

import app.place.model.PlacesLocation

data class PlacesLocationData(
    val location: PlacesLocation?,
    val duration: Int,
)
