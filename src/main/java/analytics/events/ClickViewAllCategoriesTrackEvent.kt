/*
 * Optional business id plus coordinates; the two-argument constructor leaves the id null.
 */
package analytics.events

data class ClickViewAllCategoriesTrackEvent(
    val businessId: String? = null,
    val latitude: Double,
    val longitude: Double,
) : TrackEvent {
    constructor(latitude: Double, longitude: Double) : this(null, latitude, longitude)
}
