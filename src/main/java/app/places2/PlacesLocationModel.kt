/*
 * Holds the current places search location and decides whether it can be reused or a fresh GPS fix
 * is needed. getPlacesLocation returns the held placesLocation when isValidPlacesSearchLocation
 * accepts it for the requested mode. Otherwise it asks getCurrentGpsLocation, maps the result
 * through the action handler, and runs a success callback that is given the mode. A disabled GPS
 * source, a missing permission or a failed fix all yield a LOCATION_SERVICE_NOT_AVAILABLE location
 * rather than an error. setPlacesLocation persists the location as well as holding it, while
 * resetLocation only replaces the value held in memory.
 */
package app.places2
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

import app.Logger2
import app.places.PlacesGoogleGeocodeDataSource
import app.place.model.LocationMode
import app.place.model.LocationStatus
import app.place.model.PlacesLocation
import app.places.PlacesActionHandler
import app.dialpad.CallbackAdapter
import app.async.SwitchLambda
import app.contacts.source.CallbackDispatcher
import app.network.NetworkStatus
import core.lifecycle.Disposable
import settings2.SettingsProvider

class PlacesLocationModel(
    val settingsModel: PlacesManagerModel,
    val gpsLocationSource: SettingsProvider,
    val localLocationSource: SettingsProvider,
    val locationGeocoder: PlacesGoogleGeocodeDataSource,
    val networkStatus: NetworkStatus
) : Disposable {

    /**
     * Always set after construction, because init calls resetLocation. The property's own setter only
     * replaces the in-memory value; setPlacesLocation below also persists it, so the setter takes another
     * JVM name (Java reads and writes the lateinit field directly).
     */
    @set:JvmName("replacePlacesLocation")
    lateinit var placesLocation: PlacesLocation

    init {
        resetLocation()
    }

    @Suppress("UNCHECKED_CAST")
    fun getCurrentGpsLocation(mode: LocationMode): Single<PlacesLocation> {
        Logger2.d("PlacesLocationModel", "getCurrentGPSLocation")

        // Both checks must pass before a fix is requested; if either fails, no request is made.
        return if (gpsLocationSource.isEnabled() && hasLocationPermission()) {
            val single = gpsLocationSource.fetch(mode)

            // A failed fix becomes a LOCATION_SERVICE_NOT_AVAILABLE location (CallbackDispatcher kind 6).
            (single as Single<PlacesLocation>).onErrorReturn(CallbackDispatcher(6, this) as Function<Throwable, PlacesLocation>)
        } else {
            Single.just(
                PlacesLocation(LocationStatus.LOCATION_SERVICE_NOT_AVAILABLE)
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getPlacesLocation(mode: LocationMode): Single<PlacesLocation> {
        // Validity depends on the mode as well as the status, so the same held location can be
        // reused for one mode and refetched for another.
        return if (isValidPlacesSearchLocation(placesLocation, mode)) {
            Single.just(placesLocation)
        } else {
            val gpsSingle = getCurrentGpsLocation(mode)

            val handled = gpsSingle.map(
                CallbackAdapter(29, PlacesActionHandler(2, this)) as Function<PlacesLocation, PlacesLocation>
            )

            // doOnSuccess only adds a side effect, so subscribers still receive the mapped
            // location unchanged.
            handled.doOnSuccess(
                PlaceResultAdapter(SwitchLambda(this, 22, mode), 0)
            )
        }
    }

    companion object {
        /**
         * The shared location model, built by ComponentsFactory on first use.
         */
        @JvmStatic
        fun get(): PlacesLocationModel = app.di.Components.componentsLazy.value
    }

    fun hasLocationPermission(): Boolean = networkStatus.hasPermission()

    /**
     * Only the GPS source is disposed; the local source is not.
     */
    override fun dispose() {
        gpsLocationSource.dispose()
    }

    /**
     * FROM_LOCAL_STORAGE and LOCATION_SERVICE_NOT_AVAILABLE are always rejected.
     * SET_COORDINATES_BY_GPS is accepted only for COORDINATES requests. CUSTOM is accepted
     * whatever its coordinates. Any other status needs a nonzero latitude and a nonzero longitude,
     * so 37.5 with 0.0 is rejected.
     */
    fun isValidPlacesSearchLocation(location: PlacesLocation, requestType: LocationMode): Boolean {
        Logger2.i("PlacesLocationModel", "isValidPlacesSearchLocation ${location.status}")

        val status = location.status

        return status != LocationStatus.FROM_LOCAL_STORAGE &&
                status != LocationStatus.LOCATION_SERVICE_NOT_AVAILABLE &&
                (requestType == LocationMode.COORDINATES || status != LocationStatus.SET_COORDINATES_BY_GPS) &&
                (status == LocationStatus.CUSTOM ||
                        (location.latitude != 0.0 && location.longitude != 0.0))
    }

    fun resetLocation() {
        placesLocation = PlacesLocation(LocationStatus.NONE)
    }

    fun searchPlacesLocation(): Single<PlacesLocation> {
        Logger2.d("PlacesLocationModel", "searchPlacesLocation")
        // With FULL_LOCATION, a held SET_COORDINATES_BY_GPS location is never reused.
        return getPlacesLocation(LocationMode.FULL_LOCATION)
    }

    fun setPlacesLocation(location: PlacesLocation) {
        // The location is written to the local source only when the service type is 2, and that
        // write happens before the held value is replaced; the held value is replaced in every
        // case.
        if (settingsModel.getPlacesServiceType() == 2) {
            localLocationSource.setConfig(location)
        }
        placesLocation = location
    }
}
