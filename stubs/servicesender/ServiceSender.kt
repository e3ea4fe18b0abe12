// Stands in for the vendor analytics SDK's agent sender (hands logs to the analytics agent app).
// There is no analytics agent here, so a log goes to the device log.
package servicesender

import android.content.Context
import android.util.Log
import config.LogConfig
import senders.PropertySender

class ServiceSender(@JvmField val context: Context, @JvmField val config: LogConfig) : PropertySender {
    override fun sendLog(log: Map<String, String?>): Int {
        Log.d("SamsungAnalytics", "[${config.trackingId}] agent: $log")
        return 0
    }
}
