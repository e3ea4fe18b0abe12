// Stands in for the vendor analytics SDK's sender factory: the sender for the SDK's mode (0 sends
// to the analytics server directly, 2 and 3 hand the log to the analytics agent app). There is no
// analytics service here, so the sender records nothing remote and writes each log to the device
// log.
package senderfactory

import android.app.Application
import android.util.Log

object SenderFactory {
    @JvmStatic
    fun create(application: Application, mode: Int, configuration: Any?): LogSink =
        LogSink(application.packageName, mode)

    class LogSink(private val packageName: String, private val mode: Int) {
        /** Returns 0 once the log is written, -1 when there is nothing to send. */
        fun send(log: Map<String, String?>?): Int {
            if (log.isNullOrEmpty()) {
                return -1
            }
            val route = if (mode == 0) "direct" else "agent"
            Log.d("SamsungAnalytics", "[$packageName] $route: $log")
            return 0
        }
    }
}
