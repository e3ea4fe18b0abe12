/*
 * Pairs a place detail query with its place detail as a TrackEvent.
 */
package analytics.events

import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery

data class ClickOnShareTrackEvent(
    val placeDetailQuery: PlaceDetailQuery,
    val placeDetail: PlaceDetail,
) : TrackEvent
