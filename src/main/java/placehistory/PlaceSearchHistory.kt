package placehistory

/**
 * One place search the user made from the integrated search: the assist item's title, the typed
 * keyword, and where the user was when searching. BelveRoPresenter records one each time a place
 * assist item (shortcut or keyword) is opened.
 */
data class PlaceSearchHistory(
    val title: String?,
    val keyword: String?,
    val latitude: Double,
    val longitude: Double,
    val searchTime: Long = System.currentTimeMillis()
)
