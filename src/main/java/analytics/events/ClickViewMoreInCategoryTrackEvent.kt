/*
 * Category name, coordinates and count; the secondary constructor takes the name last and reorders
 * it.
 */
package analytics.events

data class ClickViewMoreInCategoryTrackEvent(
    val categoryName: String,
    val latitude: Double,
    val longitude: Double,
    val count: Int,
) : TrackEvent {
    constructor(latitude: Double, longitude: Double, count: Int, categoryName: String) :
        this(categoryName, latitude, longitude, count)
}
