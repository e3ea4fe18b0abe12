package app.place.event

import analytics.events.TrackEvent
import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery

/**
 * A link or action of a place followed from its detail screen (PlaceDetailPresenter.sendPlaceLog): the query the
 * screen was opened with, the place (null when it is not loaded yet) and the link's value.
 */
data class PlaceLinkEvent(
    val placeDetailQuery: PlaceDetailQuery,
    val placeDetail: PlaceDetail?,
    val value: String?,
) : TrackEvent
