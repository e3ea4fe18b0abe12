/*
 * An accessibility delegate that always removes long-click and marks the node unclickable. When
 * clickable is false it also removes the click action, so the view offers no click to
 * accessibility services.
 */
package contactdetail

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class NoClickAccessibilityDelegate(val clickable: Boolean) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (!clickable) {
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
        }
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK)
        info.setClickable(false)
    }
}
