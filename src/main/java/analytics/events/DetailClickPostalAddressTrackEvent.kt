/*
 * Holds a place detail query and its detail; equality is structural.
 */
package analytics.events

import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery

data class DetailClickPostalAddressTrackEvent(
    val placeDetailQuery: PlaceDetailQuery,
    val placeDetail: PlaceDetail,
) : TrackEvent
