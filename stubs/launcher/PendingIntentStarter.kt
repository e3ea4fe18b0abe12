// Stands in for the vendor cover-screen launcher (the Samsung cover SDK's service that starts an
// activity's PendingIntent on the cover / flip screen; no registry serves it). Here the
// PendingIntent is started plainly. The launcher's own options ("showCoverToast",
// "ignoreKeyguardState") travel in a separate Intent the real launcher reads; the plain start has no
// use for them, so they are only logged.
package launcher

import android.app.PendingIntent
import android.content.Intent
import android.util.Log

class PendingIntentStarter {

    /** Starts [pendingIntent]; a cancelled one is logged and dropped. */
    fun start(pendingIntent: PendingIntent, launcherOptions: Intent?) {
        Log.i(TAG, "start, options: ${launcherOptions?.extras?.keySet()}")
        try {
            pendingIntent.send()
        } catch (e: PendingIntent.CanceledException) {
            Log.e(TAG, "start: the PendingIntent was cancelled", e)
        }
    }

    /** The same start under the name the recents widget calls. */
    fun startPendingIntent(pendingIntent: PendingIntent, launcherOptions: Intent?) =
        start(pendingIntent, launcherOptions)

    private companion object {
        const val TAG = "PendingIntentStarter"
    }
}
