package com.samsung.android.stella.sdk.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Shows the Stella service's maintenance notice (error code 14 carries it as JSON) to the user: as
 * a dialog when the client was made with an activity, otherwise as a toast.
 */
class StellaMaintenanceNoticePresenter(private val context: Context) {
    companion object {
        private const val MAINTENANCE_ERROR_CODE = 14

        /** Whether a notice received with an error is shown at once; shared by every client. */
        @Volatile
        @JvmStatic
        var autoShowEnabled: Boolean = true
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    // The last notice the service sent, shown again by show() without a message.
    @Volatile
    private var lastNotice: StellaMaintenanceNotice? = null

    /**
     * Shows the notice parsed from [message], or the last one received when [message] is null.
     * Returns false when there is no notice to show.
     */
    fun show(message: String?): Boolean {
        val notice = if (message != null) StellaMaintenanceNotice.parse(message) else lastNotice
        if (notice == null) return false
        mainHandler.post { display(notice) }
        return true
    }

    /** Keeps the notice of a maintenance error and, when auto show is on, shows it. */
    fun onAidlError(code: Int, serverMessage: String?) {
        if (code != MAINTENANCE_ERROR_CODE) return
        val notice = StellaMaintenanceNotice.parse(serverMessage) ?: return
        lastNotice = notice
        if (autoShowEnabled) {
            mainHandler.post { display(notice) }
        }
    }

    private fun display(notice: StellaMaintenanceNotice) {
        val activity = context as? Activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            AlertDialog.Builder(activity)
                .setTitle(notice.title)
                .setMessage(notice.plainText)
                .setPositiveButton(notice.confirm.ifEmpty { activity.getString(android.R.string.ok) }, null)
                .show()
        } else {
            Toast.makeText(context.applicationContext ?: context, notice.plainText, Toast.LENGTH_LONG).show()
        }
    }
}
