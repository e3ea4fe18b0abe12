package com.samsung.android.dialer.places.component.activities

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The context-available hook of [PlacesSelectGoogleMapActivity] (kind 3 of the merged listener the
 * activity names): injects once per instance, before onCreate. The activity has no injected
 * members, so the injection only reads the activity component, and only when the application is a
 * Hilt component manager (as the activity's own inject step checks); otherwise it only marks it done.
 */
class PlacesSelectGoogleMapInjector(
    private val activity: PlacesSelectGoogleMapActivity,
    @JvmField val kind: Int
) : OnContextAvailableListener {

    override fun onContextAvailable(context: Context) {
        if (activity.injected) {
            return
        }
        activity.injected = true
        if (activity.application is GeneratedComponentManager<*>) {
            activity.generatedComponent()
        }
    }
}
