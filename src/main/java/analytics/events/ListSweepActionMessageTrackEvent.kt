/*
 * Carries a place, search keyword and coordinates as a TrackEvent with value equality.
 */
package analytics.events

import app.place.model.Place

data class ListSweepActionMessageTrackEvent(
    val place: Place,
    val keyword: String,
    val latitude: Double,
    val longitude: Double
) : TrackEvent
