package placeutil

import searchui.SearchResultViews

/**
 * Place rows that are not real places: the no-result / show-more keys and the location and
 * search options header that the data loader puts at the top of the places partition.
 */
object PlaceUtils {

    /**
     * True for a custom row's display name, which stands for a key, not a place name.
     */
    @JvmStatic
    fun isCustomItem(displayName: String?): Boolean {
        return SearchResultViews.isNoResultKey(displayName) || "location_and_search_options" == displayName
    }
}
