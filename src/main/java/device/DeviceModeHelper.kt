/*
 * Answers dialpad status questions about desktop mode and a covering mobile keyboard from the
 * app's Resources configuration, and hands a pending intent to the keyguard so it runs after
 * unlock. The Resources object is captured once at construction, while its configuration is read
 * again on every query. The keyboard cover check reads two configuration fields by reflection and
 * returns false whenever either cannot be read. When the keyguard service is absent, the unlock
 * request does nothing.
 */
package device

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Resources
import app.Logger2
import com.samsung.android.sem.semDesktopModeEnabled
import com.samsung.android.sem.semSetPendingIntentAfterUnlock

class DeviceModeHelper : DialpadStatusHolder {

    /**
     * Captured once when the helper is made, from the application context rather than any
     * activity.
     */
    @JvmField
    val resources: Resources = Logger2.appContext().resources

        override fun isDesktopModeEnabled(): Boolean {
            // Only the value 1 counts as enabled; every other value returns false.
            return resources.configuration.semDesktopModeEnabled == 1
        }

        override fun isMobileKeyboardCovered(): Boolean {
            val config = resources.configuration
            val configClass = config.javaClass
            try {
                // Both fields are read by reflection from the same configuration object, and the
                // result is true only when their integer values are equal.
                val desiredValue = configClass.getField("SEM_MOBILE_KEYBOARD_COVERED_YES").getInt(config)
                val actualValue = configClass.getField("semMobileKeyboardCovered").getInt(config)
                if (desiredValue == actualValue) {
                    return true
                }
            } catch (e: IllegalAccessException) {
                // The keyboard cover fields are not readable; treat as not covered.
            } catch (e: NoSuchFieldException) {
                // The keyboard cover fields are missing; treat as not covered.
            }
            // Reached when the two values differ or when either field is missing or unreadable.
            return false
        }

        override fun setPendingIntentAfterUnlock(pendingIntent: PendingIntent, intent: Intent?) {
            // The service is fetched from Logger2.context() rather than the app context used for
            // resources, and the nullable cast makes a missing keyguard service a silent no-op.
            val keyguardManager = Logger2.context().getSystemService("keyguard") as KeyguardManager?
            keyguardManager?.semSetPendingIntentAfterUnlock(pendingIntent, intent)
        }

}
