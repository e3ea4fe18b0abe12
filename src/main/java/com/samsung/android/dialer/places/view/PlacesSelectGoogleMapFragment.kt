package com.samsung.android.dialer.places.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.dialer.places.viewmodel.PlacesSelectGoogleMapViewModel

/**
 * The map page of PlacesSelectGoogleMapActivity. Its menu, dialog and click handlers reach the
 * screen state through [viewModel], which is the activity's PlacesSelectGoogleMapViewModel, so
 * the fragment and the activity see the same place list and selection.
 *
 * Only the view model is here. The map itself, the search view and the camera and marker helpers
 * that the other handlers call are not written yet.
 */
class PlacesSelectGoogleMapFragment : Fragment() {

    /** Looked up on first use from the host activity's view model store. */
    val viewModel: PlacesSelectGoogleMapViewModel by lazy {
        ViewModelProvider(requireActivity())[PlacesSelectGoogleMapViewModel::class.java]
    }
}
