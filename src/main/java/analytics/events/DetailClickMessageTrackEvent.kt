/*
 * Place detail query, its place detail and a phone number, as a TrackEvent.
 */
package analytics.events

import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery

data class DetailClickMessageTrackEvent(
    val placeDetailQuery: PlaceDetailQuery,
    val placeDetail: PlaceDetail,
    val phoneNumber: String,
) : TrackEvent
