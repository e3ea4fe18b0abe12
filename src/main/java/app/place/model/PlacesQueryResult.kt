/*
 * Holds an untyped list of places plus a separately stored total count.
 */
package app.place.model

data class PlacesQueryResult(
    val places: List<*>,
    val totalResultCount: Int
)
