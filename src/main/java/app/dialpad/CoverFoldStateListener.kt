/*
 * Watches the device's fold state while the cover-screen dialpad activity is open. A fold only
 * sets the activity's wasFolded flag. An unfold always finishes the activity. If a fold was
 * recorded first, the unfold also takes the typed number, wraps it in a dial intent inside a
 * pending intent, and queues that on the device model to launch after unlock. The activity's
 * wasFolded flag is the only state the two callbacks share, so an unfold with no earlier fold just
 * closes the screen.
 */
package app.dialpad

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import app.Logger2
import app.text.DebugLog
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.view.SemWindowManager

class CoverFoldStateListener(val activity: CoverScreenDialpadActionActivity) :
    SemWindowManager.FoldStateListener {
    override fun onFoldStateChanged(isFolded: Boolean) {
        DebugLog.logFlag(
            "onFoldStateChanged isFolded = ", "CoverScreenDialpadActionActivity", isFolded
        )
        if (isFolded) {
            activity.wasFolded = true
        } else {
            // Only an unfold that follows a recorded fold carries the number over to the main
            // display.
            if (activity.wasFolded) {
                // Cover Screen to flip to Main Screen
                val editText = activity.dialpadInputFieldViewManager.dialpadEditText
                val enteredNumber = editText.text.toString()

                // An empty field still yields a tel URI, just with no number, so the dialer opens
                // blank instead of failing.
                val fullNumberUri = Uri.fromParts("tel", enteredNumber, null)
                val dialIntent = Intent(Intent.ACTION_DIAL, fullNumberUri)
                dialIntent.flags = 0x10008000
                val dialPendingIntent = PendingIntent.getActivity(
                    Logger2.appContext(),
                    0,
                    dialIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                // This Intent is never launched itself; it only carries the options that
                // setPendingIntentAfterUnlock reads next to the pending intent.
                val dialExtras = Intent()
                dialExtras.putExtra("showCoverToast", false)
                dialExtras.putExtra("ignoreKeyguardState", true)
                activity.modelSet.deviceModel()
                    .deviceState
                    .setPendingIntentAfterUnlock(dialPendingIntent, dialExtras)

                Logger2.info(
                    "CoverScreenDialpadActionActivity", "Dialer app started for main display"
                )
            }
            Logger2.info("CoverScreenDialpadActionActivity", "Activity finishing...")
            // Reached on every unfold, whether or not the number was handed over.
            activity.finish()
        }
    }

    /**
     * Table mode is only logged and does not change the activity.
     */
    override fun onTableModeChanged(isTableMode: Boolean) {
        DebugLog.logFlag(
            "onTableModeChanged isTableMode = ", "CoverScreenDialpadActionActivity", isTableMode
        )
    }
}
