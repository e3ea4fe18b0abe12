/*
 * Pairs a place detail query and its detail with a phone number.
 */
package analytics.events

import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery

data class DetailCallPhoneIconTrackEvent(
    val placeDetailQuery: PlaceDetailQuery,
    val placeDetail: PlaceDetail,
    val phoneNumber: String,
) : TrackEvent
