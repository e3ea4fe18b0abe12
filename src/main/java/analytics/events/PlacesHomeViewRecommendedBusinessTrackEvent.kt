/*
 * Holds coordinates, a list position and a business id as a TrackEvent; equals stays generated
 * from all four properties, while hashCode and toString are written out by hand.
 */
package analytics.events

data class PlacesHomeViewRecommendedBusinessTrackEvent(
    val latitude: Double,
    val longitude: Double,
    val listPosition: Int,
    val businessId: String
) : TrackEvent {

    // Hash and text follow the listPosition, businessId, latitude, longitude order.
    override fun hashCode(): Int {
        // The hash starts from the position and folds in each field as result * 31 + hash, so for
        // listPosition 2 the seed is 2 before businessId is mixed in; equal events still hash
        // alike.
        var result = listPosition.hashCode()
        result = result * 31 + businessId.hashCode()
        result = result * 31 + latitude.hashCode()
        return result * 31 + longitude.hashCode()
    }

    override fun toString(): String =
        "PlacesHomeViewRecommendedBusinessTrackEvent(listPosition=$listPosition, businessId=$businessId, latitude=$latitude, longitude=$longitude)"
}
