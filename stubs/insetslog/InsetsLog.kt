package insetslog

import android.util.Log

/**
 * Stands in for the SESL widget library's insets log (shrunk as com.google.protobuf.b2_2.B in
 * the callers): a debug line for a layout pass with its reason; the message is built only when
 * the tag logs at debug level.
 */
object InsetsLog {
    @JvmStatic
    fun B(tag: String, reason: LayoutReason, message: () -> String) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, "[$reason] ${message()}")
        }
    }
}
