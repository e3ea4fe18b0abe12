/*
 * Data holder: category name, coordinates, and filters of any element type.
 */
package analytics.events

data class ClickFilterInCategoryTrackEvent(
    val categoryName: String,
    val latitude: Double,
    val longitude: Double,
    val filters: Set<*>,
) : TrackEvent
