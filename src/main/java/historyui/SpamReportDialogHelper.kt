package historyui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.Logger2

/**
 * Holds the spam report dialog of the call history screen (dialog, so the screen can anchor and
 * replace it) and sends the report: the report intent goes to the spam report app, then the
 * callback refreshes the screen. mode 0 is the call history's report of a single number.
 */
class SpamReportDialogHelper(
    @JvmField val context: Any,
    @JvmField val mode: Int,
    @JvmField val callback: SpamReportCallback
) {
    @JvmField
    var dialog: Any? = null

    fun report(reportIntent: Intent) {
        try {
            (context as Context).startActivity(reportIntent)
            callback.onReported()
        } catch (e: ActivityNotFoundException) {
            Logger2.error("SpamReportDialogHelper", "no activity for the spam report: $e")
        }
    }
}
