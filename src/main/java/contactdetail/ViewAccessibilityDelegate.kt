/*
 * Adjusts a host view's accessibility data by a fixed mode number, always running the default
 * behaviour first. Modes 0 to 6 blank the tooltip, 8 removes clicking, 9 reports a button class
 * and 10 marks a text-entry key. Only mode 7 changes event population, and any other mode keeps
 * the defaults.
 */
package contactdetail

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

class ViewAccessibilityDelegate(val mode: Int) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Modes 0 through 6 run these same two steps, so editing one branch separates that
                // mode from the rest.
                info.tooltipText = ""
            }
            1 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.tooltipText = ""
            }
            2 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.tooltipText = ""
            }
            3 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.tooltipText = ""
            }
            4 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.tooltipText = ""
            }
            5 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.tooltipText = ""
            }
            6 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.tooltipText = ""
            }
            8 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Both the flag and the click action are cleared, so services neither report the
                // view as clickable nor offer to click it.
                info.isClickable = false
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
            }
            9 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Services then present the node as a button, whatever the host's own class is.
                info.className = "android.widget.Button"
            }
            10 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isTextEntryKey = true
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
            }
        }
    }

    override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
        when (mode) {
            7 -> {
                super.onPopulateAccessibilityEvent(host, event)
                // After default population, a click event also makes mode 7 send an
                // accessibility-focused event from the host.
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    sendAccessibilityEvent(host, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                }
            }
            else -> {
                super.onPopulateAccessibilityEvent(host, event)
            }
        }
    }
}
