package app.mapview

import android.content.Context
import camera.CameraUpdateHelper
import com.google.android.gms.maps.model.LatLng
import dispatch.MapTapListener
import app.Logger2
import adapter.MapDelegateAdapter
import mapcallback.MapReadyCallback
import app.dialer.MultiModeHolder
import mapmodel.ProfileModel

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
    @JvmField val mapClickListener: MapTapListener
) : MapReadyCallback {

    override fun onMapReady(map: MapDelegateAdapter) {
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
            map.applyLocationLayer()
            map.applyUiSettings()
            map.applyGestureSettings()
            map.applyCameraSettings()

            val latLngObject = LatLng(latitude, longitude)
            map.updateCamera(CameraUpdateHelper.centerOn(latLngObject))

            Logger2.info("MapViewManager", "onMapReady mapViewContainer VISIBLE")
            // Map taps and marker taps both reach mapClickListener, each through its own
            // MapClickHandler.
            map.setOnMapTapHandler(MapClickHandler(mapClickListener))
            val markerOptions1 = ProfileModel()
            markerOptions1.position = latLngObject
            map.addMarker(markerOptions1)
            map.setOnMarkerTapHandler(MapClickHandler(mapClickListener))
        }
    }
}
