/*
 * Reports desktop mode from the app configuration and asks the keyguard to fire a pending intent
 * after unlock. Resources are captured once at construction, but the configuration is read on each
 * access.
 */
package desktop

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Resources
import app.Logger2
import com.samsung.android.sem.semDesktopModeEnabled
import com.samsung.android.sem.semSetPendingIntentAfterUnlock

class DesktopModeHelper : DeviceModeProvider {
    val resources: Resources = Logger2.getContext().resources

    override val isDesktopModeEnabled: Boolean
        get() = resources.configuration.run {
            semDesktopModeEnabled == 1
        }

    override fun setPendingIntentAfterUnlock(pendingIntent: PendingIntent?, resultIntent: Intent?) {
        val manager = Logger2.getContext().getSystemService("keyguard") as KeyguardManager?
        if (manager == null) {
            return
        }
        manager.semSetPendingIntentAfterUnlock(pendingIntent, resultIntent)
        return
    }
}
