/*
 * Search keyword, coordinates and count; the secondary constructor takes the keyword last and
 * reorders it.
 */
package analytics.events

data class ClickViewMoreInSearchResultTrackEvent(
    val keyword: String,
    val latitude: Double,
    val longitude: Double,
    val count: Int,
) : TrackEvent {
    constructor(latitude: Double, longitude: Double, count: Int, keyword: String) :
        this(keyword, latitude, longitude, count)
}
