// Stands in for the places service client: the remote places backend (a server this build cannot reach) that a place's
// similar places load from (ruling 175(1)). Every request fails cleanly with PlacesUnavailableException ("not
// available"), so the place detail screen takes its load-failed path; nothing is answered from canned data.
package com.samsung.android.dialer.places.serviceclient.kt

import app.place.model.Place

/** A places request that cannot be served: the places backend is not available. */
class PlacesUnavailableException(request: String) : RuntimeException("places service not available: $request")

object PlacesServiceClient {

    /** The places near (latitude, longitude) in the category of the place with this business id. */
    @JvmStatic
    fun getSimilarPlaces(businessId: String, categoryCode: String, latitude: Double, longitude: Double): List<Place> =
        throw PlacesUnavailableException("getSimilarPlaces($businessId)")
}
