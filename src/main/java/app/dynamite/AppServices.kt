package app.dynamite

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

/**
 * Static helpers of the analytics tracker (TaggedHandler) reached under app.dynamite.AppServices:
 * error logging of a bad configuration and the check whether the device's log agent can take the
 * tracker's logs.
 */
class AppServices {
    companion object {
        private const val TAG = "SamsungAnalytics"

        /** Package of the device's diagnostic log agent that receives the tracker's logs. */
        private const val LOG_AGENT_PACKAGE = "com.sec.android.diagmonagent"

        @JvmStatic
        fun logError(message: String?) {
            Log.e(TAG, message ?: "")
        }

        /** True when the log agent is installed, so a configured tracker can keep sending to it. */
        @JvmStatic
        fun isAvailable(context: Context): Boolean {
            return try {
                context.packageManager.getPackageInfo(LOG_AGENT_PACKAGE, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
