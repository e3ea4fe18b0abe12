// Stands in for the vendor analytics SDK's setup: registers the app's preference and status logs
// with the tracker. There is no analytics service here; registration records the tracking id and
// reads the diagnostics agent level.
package analytics

import analyticsconfig.TrackerConfig
import android.content.Context
import diagmode.DiagState

object AnalyticsSetup {
    @JvmStatic
    fun registerPreferences(context: Context, config: TrackerConfig) {
        context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit()
            .putString("registeredTrackingId", config.trackingId).apply()
        DiagState.update(context)
    }

    @JvmStatic
    fun registerStatusLogs(context: Context, config: TrackerConfig) {
        context.getSharedPreferences("SamsungAnalyticsPrefs", Context.MODE_PRIVATE).edit()
            .putLong("statusLogsRegisteredAt", System.currentTimeMillis()).apply()
    }
}
