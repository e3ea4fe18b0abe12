package com.samsung.android.dialer.places.viewmodel

import dispatch.TaskDispatcher

// Moved from PlacesSelectGoogleMapViewModel: a property nothing reads. The one-argument form exists no
// more, and the built dispatch.TaskDispatcher's kind 0 builds a window-info tracker, no part of a places map screen.
internal class PlacesSelectGoogleMapViewModelLegacyMembers {
    val dispatcher = TaskDispatcher(0)
}
