// Stands in for the vendor mobile-service social SDK's logger; writes to the device log.
package sociallog

import android.util.Log

object SocialLog {
    private const val TAG = "SocialSdk"

    @JvmStatic
    fun debug(tag: String?, message: String?) {
        Log.d(TAG, "[$tag] ${message ?: ""}")
    }

    @JvmStatic
    fun error(throwable: Throwable?) {
        Log.e(TAG, throwable?.toString() ?: "", throwable)
    }
}
