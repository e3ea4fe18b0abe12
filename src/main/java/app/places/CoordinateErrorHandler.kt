/*
 * Error callback for a coordinate lookup: it logs the Throwable, then pushes a PlacesLocation with
 * the requested latitude and longitude, marked SET_BY_GPS, into the data source's subject, so a
 * pending fetch still gets a location.
 */
package app.places

import app.Logger2
import app.place.model.LocationStatus
import app.place.model.PlacesLocation
import kotlin.jvm.internal.Lambda

class CoordinateErrorHandler(
    val latitude: Double,
    val longitude: Double,
    val dataSource: GpsLocationDataSource,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        Logger2.warn("PlacesLocationGpsDataSource", "getLocationFromCoordinate - error : " + Logger2.describe(value as Throwable))
        val location = PlacesLocation(status = LocationStatus.SET_BY_GPS, latitude = latitude, longitude = longitude)
        dataSource.subject.onNext(location)
        return Unit
    }
}
