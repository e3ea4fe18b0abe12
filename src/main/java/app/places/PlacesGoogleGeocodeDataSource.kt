/*
 * Turns a latitude and longitude into a PlacesLocation using the platform Geocoder, asking for at
 * most two addresses. On Android 13 and later the lookup is asynchronous: a GeocodeResultListener
 * puts the list on addressQueue, and the calling thread blocks on take() until it arrives. Older
 * versions use the blocking call directly. Each address is mapped by toPlace, which derives a full
 * address line and a city label.
 */
package app.places

import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.text.TextUtils
import app.Logger2
import java.util.concurrent.LinkedBlockingQueue
import app.place.model.LocationStatus
import app.place.model.PlacesLocation
import java.util.Locale

class PlacesGoogleGeocodeDataSource {

    /**
     * Hands results from the listener to the waiting caller. take() blocks, so the caller waits
     * until something has been put here.
     */
    val addressQueue = LinkedBlockingQueue<Any>()
    fun getLocationFromCoordinate(latitude: Double, longitude: Double): PlacesLocation {
        Logger2.info("PlacesGoogleGeocodeDataSource", "getLocationFromCoordinate - latitude : $latitude, longitude : $longitude")
        val geocoder = Geocoder(Logger2.appContext(), Locale.getDefault())
        var placesLocation: PlacesLocation? = null

        // If no Geocoder backend is present, or any exception is caught below, placesLocation
        // stays null and the coordinate-only CUSTOM location is returned.
        if (Geocoder.isPresent()) {
            try {
                val addresses = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    geocoder.getFromLocation(latitude, longitude, 2, GeocodeResultListener(this, 1))
                    addressQueue.take() as List<Address>?
                } else {
                    geocoder.getFromLocation(latitude, longitude, 2)
                }
                // Keeps the first address whose formatted line is non-empty. If none has one, the
                // last converted address is kept.
                if (addresses != null) for (address in addresses) {
                    Logger2.info("PlacesGoogleGeocodeDataSource", "getLocationFromCoordinate addresses.size() > 0")
                    placesLocation = toPlace(address)

                    if (placesLocation.fullAddress.orEmpty().isNotEmpty()) {
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return placesLocation ?: PlacesLocation(LocationStatus.CUSTOM, latitude = latitude, longitude = longitude)
    }

    companion object {
        fun formatAddress(address: Address): String {
            val stringBuilder = StringBuilder()
            val maxLine = address.maxAddressLineIndex
            if (maxLine >= 0) {
                var loop = 0
                while (true) {
                    val stringLine = address.getAddressLine(loop)
                    if (!TextUtils.isEmpty(stringLine)) {
                        if (loop == 0) {
                            stringBuilder.append(stringLine)
                        } else {
                            stringBuilder.append(" ").append(stringLine)
                        }
                    }
                    if (loop == maxLine) {
                        break
                    }
                    ++loop
                }
            }
            return stringBuilder.toString()
        }
        fun toPlace(address: Address): PlacesLocation {
            val coordinate = address
            val status = LocationStatus.CUSTOM

            val fullAddress = formatAddress(coordinate)

            // Uses adminArea as the city when locality is null or empty.
            val cityName = if (coordinate.locality.isNullOrEmpty()) {
                coordinate.adminArea
            } else {
                coordinate.locality
            }

            val zoneInfo = coordinate.subLocality
            var output = cityName
            Logger2.info(TAG, "locality = $cityName / subLocality = $zoneInfo")

            // With city X and subLocality Y the label is "X Y". With only Y it is Y, with only X
            // it stays X, and with neither the whole formatted address is used instead.
            if (output.isNullOrEmpty().not() && zoneInfo.isNullOrEmpty().not()) {
                output = "$output $zoneInfo"
            } else if (output.isNullOrEmpty() && zoneInfo.isNullOrEmpty().not()) {
                output = zoneInfo
            }
            val cityNameWithZone = if (output.isNullOrEmpty()) formatAddress(coordinate) else output

            val lat = coordinate.latitude
            val lng = coordinate.longitude

            val result = PlacesLocation(status, fullAddress = fullAddress, cityName = cityNameWithZone, latitude = lat, longitude = lng)
            Logger2.info(TAG, "getPlacesLocationFromAddress : $result")
            return result
        }

        private const val TAG: String = "PlacesGoogleGeocodeDataSource"
    }
}
