/*
 * Exposes an extra accessibility string to assistive services on a view. Whichever constructor is
 * used, onInitializeAccessibilityNodeInfo lets the base delegate fill the node first. It then
 * stores the string for textResId, resolved through the app context, under the "viva" key of the
 * node's extras.
 */
package app.calllog2

import android.os.Bundle
import android.view.View
import app.Logger2
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * The constructor with a byte gives a fixed string resource and the caller's mode; the single-int
 * constructor gives mode 0 and the caller's resource.
 */
class AccessibilityTextDelegate : AccessibilityDelegateCompat {
    val mode: Int
    val textResId: Int

    // The byte parameter only tells this constructor apart from the single-int one.
    constructor(mode: Int, marker: Byte) : super() {
        this.mode = mode
        this.textResId = 2131953508
    }

    constructor(textResId: Int) : super() {
        this.mode = 0
        this.textResId = textResId
    }

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        // The result is the same for every mode value: the base node info, plus the resolved
        // string under "viva".
        val mode = this.mode
        val textResId = this.textResId
        var extras: Bundle
        if (mode == 0) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            extras = info.extras
            extras.putString("viva", Logger2.getAppContext().getString(textResId))
        } else if (mode != 1) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            extras = info.extras
            extras.putString("viva", Logger2.getAppContext().getString(textResId))
        } else {
            super.onInitializeAccessibilityNodeInfo(host, info)
            extras = info.extras
            extras.putString("viva", Logger2.getAppContext().getString(textResId))
        }
    }
}
