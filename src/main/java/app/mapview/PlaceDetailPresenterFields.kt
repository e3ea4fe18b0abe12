package app.mapview

import analytics.events.DetailCallPhoneNumberTrackEvent
import app.Logger2
import app.place.model.Phone
import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery
import app.places2.ListDataLoader
import dialer.placedetail.PlaceDetailPresenter
import managers.ManagerFactories

/*
 * The place detail presenter's fields under the names the place's phone buttons read. The
 * presenter keeps its models in untyped fields (its service constructor fills them); these
 * name the ones the buttons need.
 */

/** The loaded place; null until the place data has arrived. */
internal val PlaceDetailPresenter.placeDetail: Any?
    get() = placeData

/** The place detail fragment the presenter belongs to. */
internal val PlaceDetailPresenter.view: Any?
    get() = host

/** The query the place was opened with (setQuery keeps it in expandedView). */
internal val PlaceDetailPresenter.query: Any?
    get() = expandedView

/** The places event tracker (the ListDataLoader handleAction and sendPlaceLog track through). */
internal val PlaceDetailPresenter.tracker: Any?
    get() = voiceMailButton

/** The dialer preferences that hold the orange-dot flag (see shouldShowOrangeDot). */
internal val PlaceDetailPresenter.preferences: Any?
    get() = fenmeVanButton

/** The IMS UI manager (onPlaceDataLoadSuccess reads it from rttButton). */
internal val PlaceDetailPresenter.imsUiManager: Any?
    get() = rttButton

/**
 * The call model the place's calls and messages go through; the presenter holds none, so one is
 * built as the video call dialogs build theirs.
 */
internal val PlaceDetailPresenter.callModelUiManager: Any?
    get() = ManagerFactories.createCallModelUiManager()

/** Tracks a call to one of the place's numbers, as the other place actions are tracked. */
internal fun PlaceDetailPresenter.logCall(place: PlaceDetail, number: String, inMultiWindowMode: Boolean) {
    Logger2.info("PlaceDetailPresenter", "logCall, multi window : $inMultiWindowMode")
    (tracker as ListDataLoader).track(DetailCallPhoneNumberTrackEvent(query as PlaceDetailQuery, place, number))
}

/** The raw number of a place's phone entry. */
internal val Phone.number: String?
    get() = phoneNumber

/** The place's name as shown on its detail screen. */
internal val PlaceDetail.name: String
    get() = displayName
