/*
 * Carries one value from the Places map screen into its fragment, with the event type fixed at
 * construction choosing both the expected value type and the action. The branches share the
 * fragment's state: the location branch drives its googleMap, marker and searchView, and the
 * dialog branch reads and fills its mapOptionsHolder cache. The result branch ends the flow by
 * setting the activity result and finishing the activity. A value of the wrong type for the chosen
 * event fails its cast and throws.
 */
package app.dialer.listeners3

import android.content.Intent
import android.widget.Toast
import app.calls.ui.DialogButtonClickListener
import com.google.android.gms.maps.model.LatLng
import com.samsung.android.dialer.places.view.PlacesSelectGoogleMapFragment
import app.Logger2
import app.dialog.DialogBuilder
import app.dialog2.DialogClickListener
import app.location.LocationState
import app.location.PlacesLocationData
import app.location.ToastData
import com.google.android.gms.maps.CameraUpdateFactory
import app.place.model.PlacesLocation

/**
 * Handles values delivered to the Google Places map fragment; [eventType] selects how the value is treated:
 * - 0: move the map camera to the location (expects PlacesLocationData)
 * - 1: show a location error toast (expects ToastData)
 * - 2: set the fragment result and finish the activity (expects PlacesLocation)
 * - 3: show the fragment's dialog, building it first if needed (expects Boolean)
 * - (default): logs a marker icon colour change (expects Int)
 */
class MapEventHandler(private val fragment: PlacesSelectGoogleMapFragment, private val eventType: Int) : (Any?) -> Unit {
    /**
     * Each branch does its work and returns, so at most one action runs per call, and a null value
     * fails the non-null casts of events 0, 1 and 3.
     */
    override fun invoke(targetValue: Any?) {
        when (eventType) {
            0 -> {
                val data = targetValue as PlacesLocationData
                val loc = data.location
                // With no location nothing happens at all: the camera, the marker and the search
                // text all keep their current state.
                if (loc != null) {
                    Logger2.info("PlacesSelectGoogleMapFragment", "showMapCurrentLocation")
                    val lat = loc.latitude
                    val lng = loc.longitude
                    val latLng = LatLng(lat, lng)
                    val duration = data.duration
                    // Duration 0 moves the camera at once through the map itself. Any other
                    // duration is passed to the fragment's own moveCamera.
                    if (duration == 0) {
                        val googleMap = fragment.googleMap
                        if (googleMap != null) {
                            // The map is cleared before the move, and updateMarker runs only after
                            // this branch.
                            googleMap.clear()
                            val camPos = googleMap.getCameraPosition()
                            val zoom = camPos.zoom
                            // Zoom outside 13 to 17 moves and zooms to 15, and zoom within it keeps
                            // the current zoom. For example, zoom 10 becomes 15 and zoom
                            // 16 stays.
                            val isFar = (zoom < 13.0f || zoom > 17.0f)
                            if (isFar) {
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f))
                            } else {
                                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                            }
                        }
                    } else {
                        fragment.moveCamera(latLng, duration)
                    }
                    // The marker and query update run on both camera paths, even when googleMap
                    // was null and the camera did not move.
                    fragment.updateMarker(latLng)
                    val fullAddress = loc.fullAddress
                    // Passing false as the submit flag only fills the search field with the
                    // address and does not submit it as a query.
                    fragment.searchView.setQuery(fullAddress, false)
                    Logger2.info("PlacesSelectGoogleMapFragment", "showMapCurrentLocation : $fullAddress")
                }
                return
            }
            1 -> {
                val data = targetValue as ToastData
                val type = data.type
                // Only these two states show a toast. QUERY_ERROR puts the failed query into its
                // message, and any other ToastData type is dropped silently.
                if (type == LocationState.QUERY_ERROR) {
                    val msg = fragment.resources.getString(2131952499, data.query)
                    Toast.makeText(fragment.context, msg, Toast.LENGTH_SHORT).show()
                } else if (type == LocationState.NO_LOCATION) {
                    val msg = fragment.resources.getString(2131952498)
                    Toast.makeText(fragment.context, msg, Toast.LENGTH_SHORT).show()
                }
                return
            }
            2 -> {
                // When isAdded() is false, the value is ignored and the activity is not finished.
                if (!fragment.isAdded) {
                    return
                }
                // This is a nullable cast, so a null value skips setting the result here but the
                // activity is still finished.
                val resultLocation = targetValue as PlacesLocation?
                if (resultLocation != null) {
                    val intentWithLocation = Intent()
                    intentWithLocation.putExtra("location", resultLocation.fullAddress)
                    intentWithLocation.putExtra("latitude", resultLocation.latitude)
                    intentWithLocation.putExtra("longitude", resultLocation.longitude)
                    val activity = fragment.activity
                    // -1 is Activity.RESULT_OK, and the caller reads the address and coordinates
                    // from the "location", "latitude" and "longitude" extras.
                    activity?.setResult(-1, intentWithLocation)
                }
                val activityToFinish = fragment.activity
                activityToFinish?.finish()
                return
            }
            3 -> {
                // False neither builds nor hides the dialog.
                val shouldDisplay = targetValue as Boolean
                if (shouldDisplay) {
                    // The cached dialog is reused, so it is built only once per fragment.
                    val dialogInstance = fragment.mapOptionsHolder
                    if (dialogInstance != null) {
                        dialogInstance.show()
                    } else if (fragment.context != null && fragment.activity != null) {
                        val dialogBuilder = DialogBuilder(fragment.context!!)
                        val dialogTitle = fragment.resources.getString(2131952472)
                        val dialogParams = dialogBuilder
                        dialogParams.setTitleText(dialogTitle)
                        val dialogMsg = fragment.resources.getString(2131952470)
                        dialogParams.setMessageText(dialogMsg)
                        dialogBuilder.setPositiveButtonText(
                            fragment.resources.getString(2131953340),
                            DialogClickListener(17, fragment)
                        )
                        dialogBuilder.setNegativeButtonText(
                            fragment.resources.getString(2131952471),
                            DialogButtonClickListener(19)
                        )
                        // On a finishing activity the dialog is neither built nor cached, so
                        // mapOptionsHolder stays null.
                        if (!fragment.activity!!.isFinishing()) {
                            val newDialog = dialogBuilder.build()
                            newDialog.show()
                            fragment.mapOptionsHolder = newDialog
                        }
                    }
                }
                return
            }
            else -> {
                // The cast only checks the type, and the value itself is not used.
                targetValue as Int
                Logger2.debug("PlacesSelectGoogleMapFragment", "change markerIconColor")
                return
            }
        }
    }
}
