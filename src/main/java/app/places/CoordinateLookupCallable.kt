/*
 * Runs a reverse geocode of one fixed latitude and longitude as a Callable, so the lookup can be
 * handed to an executor and its untyped result collected later.
 */
package app.places

import app.places2.PlacesLocationModel
import core.lifecycle.Disposable
import java.util.concurrent.Callable

class CoordinateLookupCallable : Callable<Any?> {
    private val owner: Disposable
    private val latitude: Double
    private val longitude: Double
    private val mode: Int

    constructor(
        owner: Disposable,
        latitude: Double,
        longitude: Double,
        mode: Int
    ) {
        this.owner = owner
        this.latitude = latitude
        this.longitude = longitude
        this.mode = mode
    }

    override fun call(): Any? {
        // Mode 0 expects owner to be a GpsLocationDataSource, and any other mode expects a
        // PlacesLocationModel. A mismatched owner throws ClassCastException.
        return when (mode) {
            0 -> (owner as GpsLocationDataSource).config.getLocationFromCoordinate(
                latitude,
                longitude
            )
            else -> (owner as PlacesLocationModel).locationGeocoder.getLocationFromCoordinate(
                latitude,
                longitude
            )
        }
    }
}
