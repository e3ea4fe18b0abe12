/*
 * Receives asynchronous Geocoder results and puts the address list on the owner's addressQueue,
 * where a blocked getLocationFromCoordinate call takes it.
 */
package app.places

import android.location.Address
import android.location.Geocoder

internal class GeocodeResultListener(
    private val owner: PlacesGoogleGeocodeDataSource,
    private val mode: Int
) : Geocoder.GeocodeListener {

    override fun onGeocode(addresses: MutableList<Address>) {
        when (mode) {
            0 -> owner.addressQueue.put(addresses)
            else -> owner.addressQueue.put(addresses)
        }
    }
}
