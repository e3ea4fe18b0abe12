package device

import android.app.PendingIntent
import android.content.Intent

/**
 * The device's modes that the dialpad and the models ask about (DeviceModeHelper answers them
 * from the configuration and the keyguard).
 */
interface DialpadStatusHolder {
    /** Whether the device runs in desktop mode. */
    fun isDesktopModeEnabled(): Boolean

    /** Whether a mobile keyboard cover is attached and covers the screen. */
    fun isMobileKeyboardCovered(): Boolean

    /** Starts the pending intent once the device is unlocked. */
    fun setPendingIntentAfterUnlock(pendingIntent: PendingIntent, intent: Intent?)
}
