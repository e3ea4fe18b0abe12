package app.place.model

/**
 * One row of the places search assist (auto-complete) list. Every property has a default, so
 * PlaceAssistItem() builds an empty row. type -1 is the header row that repeats the query; 0 is a
 * shortcut to one place (opened directly), 1 a keyword suggestion, any other value the "search
 * for 'keyword'" row. searchType picks what a click does: 0 opens the place, 1 searches the
 * keyword, other values reload the list.
 */
data class PlaceAssistItem(
    var type: Int = 0,
    var title: String? = null,
    var subtitle: String? = null,
    var keyword: String? = null,
    var searchType: Int = 0,
    var businessId: String? = null,
    var placeLatitude: Double = 0.0,
    var placeLongitude: Double = 0.0
)
