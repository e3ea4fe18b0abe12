/*
 * Pairs a SortOrder with its display title; both must be given.
 */
package app.place.model

data class PlacesFilter(
    val type: SortOrder,
    val title: String
)
