/*
 * Reacts to the device folding or unfolding while the cover-screen dialpad activity is showing.
 * Folding only sets the activity's isResumed flag and keeps the activity alive. Unfolding with
 * that flag set wraps the typed number in a DIAL intent. It hands that intent to the device-state
 * holder as a pending intent to run after unlock, then finishes the activity. Unfolding without
 * the flag just finishes. Table-mode changes are only logged.
 */
package app.dialer.ui2

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import app.Logger2
import app.text.DebugLog
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.view.SemWindowManager
import device.config.DeviceConfigurationModel as DeviceConfigurationModelImpl
import device.DeviceModeHelper as DesktopModeHelper

internal class CoverScreenFoldListener(private val activity: CoverScreenDialpadActionActivity) : SemWindowManager.FoldStateListener {

    override fun onFoldStateChanged(isFolded: Boolean) {
        DebugLog.logFlag("onFoldStateChanged isFolded = ", "CoverScreenDialpadActionActivity", isFolded)
        if (isFolded) {
            // Folding returns without finishing, so the next unfold sees the flag and forwards the
            // number to the main display.
            activity.isResumed = true
            return
        }
        if (activity.isResumed) {
            val inputLayout = activity.dialpadInputFieldViewManager
            // The field's text becomes the scheme-specific part of a tel URI, e.g. "123" gives
            // tel:123.
            val dialIntent = Intent(
                "android.intent.action.DIAL", Uri.fromParts("tel", inputLayout.dialpadEditText.text.toString(), null)
            )
            // A pending intent made from the application context has no calling activity, so
            // NEW_TASK is required; CLEAR_TASK clears any existing task of the target before it
            // starts.
            dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            val pendingIntent = PendingIntent.getActivity(Logger2.appContext(), 0, dialIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            // A bare intent that only carries the two options handed over with the pending intent.
            val intent = Intent()
            intent.putExtra("showCoverToast", false)
            intent.putExtra("ignoreKeyguardState", true)
            ((activity.modelSet.getDeviceConfigurationModel() as DeviceConfigurationModelImpl).telephonyRepository as DesktopModeHelper).setPendingIntentAfterUnlock(
                pendingIntent!!, intent
            )
            Logger2.log("CoverScreenDialpadActionActivity", "Dialer app started for main display")
        }
        Logger2.log("CoverScreenDialpadActionActivity", "Activity finishing...")
        // Reached on every unfold, whether or not a number was forwarded.
        activity.finish()
    }

    override fun onTableModeChanged(state: Boolean) {
        DebugLog.logFlag("onTableModeChanged isTableMode = ", "CoverScreenDialpadActionActivity", state)
    }
}

/** The activity's model set is the AppServices it keeps as `preferences` (the presenter's modelSet). */
private val CoverScreenDialpadActionActivity.modelSet
    get() = preferences

/**
 * The device configuration model's device-state holder (a DeviceModeHelper), which hands a pending intent to the
 * keyguard to run after unlock, as the other cover-screen fold listener does through `deviceState`.
 */
private val DeviceConfigurationModelImpl.telephonyRepository
    get() = deviceState
