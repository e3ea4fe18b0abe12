/*
 * Adjusts what accessibility services learn about a dial-pad key, with the constructor's mode
 * choosing the behaviour. Every branch runs the default platform handling first and only then
 * changes the result, so those defaults are kept. Mode 0 marks the node as a text entry key and
 * modes 1 to 7 set an empty tooltip. Mode 8 changes only event population, and any other mode
 * leaves both callbacks at their defaults.
 */
package app.dialer.keypad

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

class KeyButtonAccessibilityDelegate(val mode: Int) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Marks the node as a key of a keypad, so a screen reader can treat presses as
                // text input.
                info.isTextEntryKey = true
            }

            1 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Setting an empty tooltip overrides any tooltip text the default handling put on
                // the node.
                info.setTooltipText("")
            }

            2 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setTooltipText("")
            }

            3 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setTooltipText("")
            }

            4 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setTooltipText("")
            }

            5 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setTooltipText("")
            }

            6 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setTooltipText("")
            }

            7 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setTooltipText("")
            }

            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
            }
        }
    }

    override fun onPopulateAccessibilityEvent(
        host: View,
        event: AccessibilityEvent
    ) {
        // Mode 8 is the only mode that alters event population; every other event passes through
        // unchanged.
        when (mode) {
            8 -> {
                super.onPopulateAccessibilityEvent(host, event)
                // A click event is followed by a focus event on the host.
                if (event.eventType == 1) {
                    // This goes through the delegate's sendAccessibilityEvent, which by default
                    // forwards to the host's own dispatch.
                    sendAccessibilityEvent(host, 32768)
                }
            }

            else -> {
                super.onPopulateAccessibilityEvent(host, event)
            }
        }
    }
}
