package app.place.event

import analytics.events.TrackEvent
import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery

/**
 * A tap on one of the place's own actions on its detail screen (PlaceDetailPresenter.handleAction, before the
 * action is started). Like the other detail events it records the query the screen was opened with and the loaded
 * place; the sender tells it apart by type.
 */
data class PlaceActionEvent(
    val placeDetailQuery: PlaceDetailQuery,
    val placeDetail: PlaceDetail,
) : TrackEvent
