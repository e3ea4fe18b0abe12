/*
 * Holds the three injected collaborators for a place-selection map screen and exposes observable
 * holders for the place list, selected place, loading flag, error text and map-ready flag; the
 * class itself never writes them, so they hold no value until a caller posts one.
 */
package com.samsung.android.dialer.places.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import device.config.ThemeProvider
import app.location.PlacesLocationData
import app.place.model.PlacesLocation
import app.places2.ListDataLoader
import app.places2.PlacesLocationModel

class PlacesSelectGoogleMapViewModel(
    val dataLoader: ListDataLoader,
    val locationModel: PlacesLocationModel,
    val themeProvider: ThemeProvider
) : ViewModel() {

    /**
     * Null until assigned from outside; nothing in this class reads it.
     */
    var subscription: PlacesLocation? = null
    val placeListLiveData = MutableLiveData<PlacesLocationData?>()
    val selectedPlaceLiveData = MutableLiveData<PlacesLocation?>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<String?>()
    val mapReadyLiveData = MutableLiveData<Boolean>()
    // A dispatcher built here and never read stands in PlacesSelectGoogleMapViewModelLegacyMembers.kt.
}
