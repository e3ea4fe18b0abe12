package app.callhistory

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.Fragment
import app.Logger2

/**
 * Starts [intent] from the fragment. With no app on the device to handle it (a sharing target,
 * the recorder or file manager removed), the call is logged and nothing opens.
 */
fun Fragment.startActivitySafely(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Logger2.warn("CallHistoryFragment", "startActivity : $e")
    }
}
