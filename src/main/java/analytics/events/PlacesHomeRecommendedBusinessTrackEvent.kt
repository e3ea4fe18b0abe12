package analytics.events

/**
 * A tap on a recommended business of the places home list (the recommendations adapter's click, MultiClickListener
 * mode 7): the same four values as the view event of that list (PlacesHomeViewRecommendedBusinessTrackEvent), for
 * the business that was opened.
 */
data class PlacesHomeRecommendedBusinessTrackEvent(
    val latitude: Double,
    val longitude: Double,
    val listPosition: Int,
    val businessId: String
) : TrackEvent
