/*
 * Data holder: search keyword, coordinates, and filters of any element type.
 */
package analytics.events

data class ClickFilterInSearchResultTrackEvent(
    val keyword: String,
    val latitude: Double,
    val longitude: Double,
    val filters: Set<*>,
) : TrackEvent
