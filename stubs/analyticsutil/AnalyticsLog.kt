// Stands in for the vendor analytics SDK's logger; writes to the device log.
package analyticsutil

import android.util.Log

object AnalyticsLog {
    private const val TAG = "SamsungAnalytics"

    @JvmStatic
    fun debug(message: String?) {
        Log.d(TAG, message ?: "")
    }

    @JvmStatic
    fun warn(message: String?) {
        Log.w(TAG, message ?: "")
    }
}
