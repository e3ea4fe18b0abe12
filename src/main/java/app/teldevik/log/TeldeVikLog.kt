/*
 * Thin wrapper over SemLog. Debug tags get a TeldeVik_ prefix, errors use one fixed tag, and any
 * exception thrown while logging is swallowed.
 */
package app.teldevik.log

import com.samsung.android.util.SemLog

object TeldeVikLog {
    fun logDebug(tag: String, message: String) {
        try {
            SemLog.d("TeldeVik_$tag", message)
        } catch (e: Exception) {
        }
    }

    fun logError(message: String, e: Exception) {
        try {
            SemLog.e(
                "TeldeVik_SamsungSearchProvider",
                message,
                e as Throwable,
            )
        } catch (e2: Exception) {
        }
    }
}
