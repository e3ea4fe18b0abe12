package app.mapview

import dispatch.MapTapListener
import mapcallback.MapClickListener
import mapcallback.MapMarkerListener
import mapmodel.MapMarker

/**
 * Forwards both map taps and marker taps to the same listener.
 */
class MapClickHandler(@JvmField val mapClickListener: MapTapListener) :
    MapClickListener,
    MapMarkerListener {

    /**
     * Returns true to report the marker tap as handled.
     */
    override fun onMarkerTapped(marker: MapMarker): Boolean {
        mapClickListener.onMapTapped()
        return true
    }

    override fun onTapped() {
        mapClickListener.onMapTapped()
    }
}
