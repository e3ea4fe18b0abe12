package app.accessibility

import android.accessibilityservice.AccessibilityServiceInfo
import android.os.Bundle
import android.view.accessibility.AccessibilityManager
import app.Logger2

/**
 * The accessibility state the dialer reads: whether a screen reader runs, which one, and the
 * assistant menu entries it registers for an activity.
 */
class AccessibilityStateSource(@JvmField val manager: AccessibilityManager) {
    /** The last assistant menu registration sent (ActivityName, IconName, register). */
    @JvmField
    var assistantMenu: Bundle? = null

    /** True while accessibility is on with touch exploration, as a screen reader sets it. */
    fun isScreenReaderEnabled(): Boolean =
        manager.isEnabled && manager.isTouchExplorationEnabled

    /** The label of the running spoken-feedback service (e.g. "TalkBack"), or null when none runs. */
    fun isTalkBackOn(): String? {
        val services = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
        val info = services.firstOrNull() ?: return null
        return info.resolveInfo?.loadLabel(Logger2.getAppContext().packageManager)?.toString()
    }

    /**
     * Registers or removes the activity's assistant menu icons. The assistant menu is a vendor
     * accessibility feature; here the registration is kept and logged.
     */
    fun sendBundle(bundle: Bundle) {
        assistantMenu = bundle
        Logger2.info("AccessibilityModel", "assistant menu : $bundle")
    }
}
