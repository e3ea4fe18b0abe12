/*
 * Pairs a Place with an integer view type; neither has a default.
 */
package app.place.model

data class PlaceListViewInfo(
    val place: Place,
    val viewType: Int
)
