package app.mapview

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import app.dialer.dispatch.CallbackDispatcher
import app.Logger2
import app.dialer.MultiModeHolder

/**
 * Sets up the map once it is ready: when a location permission is granted it centers
 * the camera on the given coordinates, adds a marker there and registers the click handlers.
 *
 * @param manager The MultiModeHolder instance that holds the context.
 * @param latitude The latitude coordinate for the camera and the marker.
 * @param longitude The longitude coordinate for the camera and the marker.
 * @param mapClickListener A listener to handle click events on the map and the marker.
 */
class MapInitializer(
    @JvmField val manager: MultiModeHolder,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val mapClickListener: CallbackDispatcher
) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        val manager: MultiModeHolder = this.manager
        Logger2.info("MapViewManager", "onMapReady")
        val context = manager.context as Context

        // checkSelfPermission returns 0 for a granted permission, and either fine or coarse
        // location is enough. With neither, the map gets no settings, camera move, marker or tap
        // handlers.
        if (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0
            && context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0
        ) {
            Logger2.info("MapViewManager", "onMapReady no Permission")
        } else {
            // The layer and settings are applied before the camera moves and the marker is added.
            // As MapViewManager sets the same map up: no my-location layer, no buildings or
            // indoor maps, and nothing left on it from before.
            map.isMyLocationEnabled = false
            map.isBuildingsEnabled = false
            map.isIndoorEnabled = false
            map.clear()

            val latLngObject = LatLng(latitude, longitude)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngObject, 15.0f))

            Logger2.info("MapViewManager", "onMapReady mapViewContainer VISIBLE")
            // Map taps and marker taps both reach mapClickListener, each through its own
            // MapClickHandler.
            map.setOnMapClickListener(MapClickHandler(mapClickListener))
            val markerOptions1 = MarkerOptions()
            markerOptions1.position(latLngObject)
            map.addMarker(markerOptions1)
            map.setOnMarkerClickListener(MapClickHandler(mapClickListener))
        }
    }
}
