package desktop

import android.app.PendingIntent
import android.content.Intent

/**
 * What the desktop-mode helper is held as: whether the device runs in desktop mode (Samsung DeX),
 * and starting a pending intent once the keyguard is unlocked.
 */
interface DeviceModeProvider {
    val isDesktopModeEnabled: Boolean

    fun setPendingIntentAfterUnlock(pendingIntent: PendingIntent?, resultIntent: Intent?)
}
