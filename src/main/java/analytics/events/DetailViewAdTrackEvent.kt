/*
 * Place detail query and matching place detail, carried as a TrackEvent.
 */
package analytics.events

import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery

data class DetailViewAdTrackEvent(
    val placeDetailQuery: PlaceDetailQuery,
    val placeDetail: PlaceDetail,
) : TrackEvent
