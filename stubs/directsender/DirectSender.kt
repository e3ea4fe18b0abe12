// Stands in for the vendor analytics SDK's direct sender (sends logs to the analytics server
// itself). There is no analytics service here, so a log goes to the device log.
package directsender

import android.content.Context
import android.util.Log
import config.LogConfig
import senders.PropertySender

class DirectSender(@JvmField val context: Context, @JvmField val config: LogConfig) : PropertySender {
    override fun sendLog(log: Map<String, String?>): Int {
        Log.d("SamsungAnalytics", "[${config.trackingId}] direct: $log")
        return 0
    }
}
