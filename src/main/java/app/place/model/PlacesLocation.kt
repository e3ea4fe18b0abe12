/*
 * A status, address text and coordinates; only the status and the coordinates can change after
 * construction.
 */
package app.place.model

data class PlacesLocation(
    var status: LocationStatus = LocationStatus.NONE,
    val fullAddress: String = "",
    val cityName: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
