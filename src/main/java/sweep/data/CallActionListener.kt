package sweep.data

import android.content.Intent

/** Where a swept row's call or message action goes: the intent it launches, or a message. */
interface CallActionListener {
    /** Starts the intent; false when no activity handles it. */
    fun launchIntent(intent: Intent): Boolean

    fun showToast(message: String?)
}
