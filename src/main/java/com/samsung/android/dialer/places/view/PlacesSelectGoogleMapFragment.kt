package com.samsung.android.dialer.places.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dialer.listeners3.MapEventHandler
import app.location.PlacesLocationData
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.samsung.android.dialer.R
import com.samsung.android.dialer.places.viewmodel.PlacesSelectGoogleMapViewModel

/**
 * The map page of PlacesSelectGoogleMapActivity. Its menu, dialog and click handlers reach the
 * screen state through [viewModel], which is the activity's PlacesSelectGoogleMapViewModel, so
 * the fragment and the activity see the same place list and selection.
 *
 * The map opens on the location places are searched around; MapEventHandler shows each location the model posts
 * (kind 0) and hands the picked one back to the caller (kind 2). Done picks the location shown.
 */
class PlacesSelectGoogleMapFragment : Fragment() {

    /** Looked up on first use from the host activity's view model store. */
    val viewModel: PlacesSelectGoogleMapViewModel by lazy {
        ViewModelProvider(requireActivity())[PlacesSelectGoogleMapViewModel::class.java]
    }

    /** Google's map, which its renderer (Play services) hands over; none runs here, so the stand-in view shows the map. */
    var googleMap: GoogleMap? = null

    /** The location settings dialog (MapEventHandler kind 3), kept to be shown again. */
    var mapOptionsHolder: AlertDialog? = null

    lateinit var searchView: SearchView
    lateinit var mapView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.places_select_google_map_fragment, container, false)
        searchView = root.findViewById<SearchView>(R.id.places_select_map_search)!!
        mapView = root.findViewById<TextView>(R.id.places_select_map)!!
        root.findViewById<View>(R.id.places_select_map_done)!!.setOnClickListener {
            viewModel.selectedPlaceLiveData.value = viewModel.placeListLiveData.value?.location
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.placeListLiveData.observe(viewLifecycleOwner, MapEventHandler(this, 0)::invoke)
        viewModel.selectedPlaceLiveData.observe(viewLifecycleOwner, MapEventHandler(this, 2)::invoke)
        viewModel.placeListLiveData.value = PlacesLocationData(viewModel.locationModel.placesLocation, 0)
    }

    /** Moves the map to [latLng] over [duration] milliseconds. */
    fun moveCamera(latLng: LatLng, duration: Int) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(latLng), duration, null)
    }

    /** Puts the marker at [latLng]: the stand-in map shows that point. */
    fun updateMarker(latLng: LatLng) {
        mapView.text = getString(R.string.places_select_map_position, latLng.latitude, latLng.longitude)
    }
}
