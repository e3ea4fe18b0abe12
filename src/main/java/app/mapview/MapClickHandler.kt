package app.mapview

import app.dialer.dispatch.CallbackDispatcher
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/**
 * Forwards both map taps and marker taps to the same listener: the place's postal-address
 * callback (CallbackDispatcher tag 28), which shows the address on the map.
 */
class MapClickHandler(@JvmField val mapClickListener: CallbackDispatcher) :
    GoogleMap.OnMapClickListener,
    GoogleMap.OnMarkerClickListener {

    /**
     * Returns true to report the marker tap as handled.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        mapClickListener.onPostalAddressClick()
        return true
    }

    override fun onMapClick(point: LatLng) {
        mapClickListener.onPostalAddressClick()
    }
}
