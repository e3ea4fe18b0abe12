/*
 * Saves a PlacesLocation in a private SharedPreferences file and reads it back as a location
 * marked FROM_LOCAL_STORAGE. setConfig stores the city name, latitude and longitude as strings.
 * getConfig rebuilds the location from those strings and throws when no city name was saved, so a
 * save must come before a read. The source always reports itself enabled and has nothing to
 * dispose.
 */
package app.places

import android.content.Context
import app.callmessage.SwitchCallable
import app.Logger2
import app.place.model.LocationMode
import app.place.model.LocationStatus
import app.place.model.PlacesLocation
import settings2.SettingsProvider as PlacesLocationDataSource
import io.reactivex.rxjava3.core.Single
import rxsource.DeferredSource

class LocalStorageDataSource : PlacesLocationDataSource {

    override fun setConfig(config: PlacesLocation) {
        val edit = Logger2.appContext().getSharedPreferences("PlacesLocationLocalStorageDataPreference", Context.MODE_PRIVATE).edit()
        edit.putString("places_location_city_name", config.cityName)
        edit.putString("places_location_latitude", java.lang.String.valueOf(config.latitude))
        edit.putString("places_location_longitude", java.lang.String.valueOf(config.longitude))
        // apply writes in the background, so this returns before the data reaches disk.
        edit.apply()
    }

    override fun getConfig(): PlacesLocation {
        val sharedPreferences = Logger2.appContext()
            .getSharedPreferences("PlacesLocationLocalStorageDataPreference", Context.MODE_PRIVATE)
        val string = sharedPreferences.getString("places_location_city_name", "") ?: ""
        if (string.isEmpty()) {
            throw Exception("Don't have saved placesLocation from local storage")
        }
        val string2 = sharedPreferences.getString("places_location_latitude", "")
        val parseDouble = string2?.toDouble() ?: 0.0
        val string3 = sharedPreferences.getString("places_location_longitude", "")
        return PlacesLocation(
                LocationStatus.FROM_LOCAL_STORAGE,
                cityName = string,
                latitude = parseDouble,
                longitude = string3?.toDouble() ?: 0.0
            )
    }

    override fun dispose() {
    }

    override fun isEnabled(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    override fun fetch(placesLocationParameter: LocationMode?): Single<PlacesLocation> {
        // The fetch is built from SwitchCallable kind 8 over this source, wrapped in
        // DeferredSource, and the unchecked cast returns it as a Single.
        val singleFromCallable = SwitchCallable(8, this)
        return DeferredSource(singleFromCallable, 2) as Single<PlacesLocation>
    }
}
