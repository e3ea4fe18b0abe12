package app.search.place.helper

import app.place.model.Place

/**
 * The place search state of the integrated search (logged as
 * "BelveRoPresenter.PlaceSearchDataLoaderHelper"): the search list that shows the places, the
 * model set it searches with, the data loader that owns it, the place filters and which of them
 * are selected, the place assist suggestions, the places last loaded and the location they were
 * searched around. BelveRoDataLoader builds it and fills it as results come in; the place filter
 * and location callbacks read and update the same fields. Its callers name the fields differently
 * (ContactFilterState in the data loader, ProfileItemBinder in the location callbacks); the second
 * names below read and write the same fields.
 */
class PlaceSearchHelper {
    /** The integrated search fragment that shows the place list. */
    var listView: Any? = null

    /** The model set the place queries go through (session, storage, query publisher). */
    var searchModel: Any? = null

    /** The data loader this helper belongs to. */
    var listener: Any? = null

    /** The filter ids the user picked; a set of PlacesFilter once the filters are loaded. */
    var selectedFilters: Any? = null

    /** The filters the place service offers for the current location. */
    var filterItems: Any? = null

    /** The suggestions shown while typing: a header item and then the assist results. */
    var placeAssistItems: ArrayList<Any> = ArrayList()

    /** The places of the last place list load. */
    var places: MutableList<Place> = ArrayList()

    /** The location the places were searched around (null until one is known). */
    var placesLocation: Any? = null

    /** The location permission and settings state the place list header shows. */
    var locationState: Any? = null

    var fragment: Any? by ::listView
    var view: Any? by ::listView
    var components: Any? by ::searchModel
    var model: Any? by ::searchModel
    var dataLoader: Any? by ::listener
    var filters: Any? by ::filterItems
    var location: Any? by ::placesLocation
}
