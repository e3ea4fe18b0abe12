package app.feature

import android.content.Context

/**
 * The missed-call notification feature switch that MissedCallServiceImpl.hasPermissions() checks
 * before its three permissions. Missed-call notifications are one of the app's jobs and nothing in
 * this tree (no preference, CSC key or feature flag) turns the switch off, so it reads as on.
 */
object FeatureAvailability {

    @JvmStatic
    fun isEnabled(context: Context): Boolean = true
}
