// Stands in for the vendor analytics SDK's client: initialised once with the
// app and a PropertyData, it takes event and status logs (key/value maps). There is no analytics
// service here, so a log is only written to the device log when logging is enabled.
package analytics

import android.app.Application
import android.util.Log

class UsageReporterSdk private constructor(
    val application: Application?,
    val propertyData: PropertyData,
) {

    /** Sends one log; returns 0 when it was taken, -1 when there is none or logging is off. */
    fun sendLog(log: Map<*, *>?): Int {
        if (log == null || !propertyData.isEnabled) {
            return -1
        }
        Log.d(TAG, "[" + propertyData.trackingId + "] " + log)
        return 0
    }

    companion object {
        private const val TAG = "UsageReporterSdk"

        @Volatile
        private var instance: UsageReporterSdk? = null

        /** Sets the configuration; a second call replaces it (another tracking id). */
        @JvmStatic
        fun initialize(application: Application?, propertyData: PropertyData) {
            instance = UsageReporterSdk(application, propertyData)
        }

        @JvmStatic
        fun getInstance(): UsageReporterSdk =
            instance ?: throw IllegalStateException("UsageReporterSdk is not initialized")
    }
}
