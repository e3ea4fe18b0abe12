/*
 * Holds a place detail query together with the resulting place detail.
 */
package analytics.events

import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery

data class DetailClickAttributionTrackEvent(
    val placeDetailQuery: PlaceDetailQuery,
    val placeDetail: PlaceDetail,
) : TrackEvent
