/*
 * Adjusts the accessibility node that a view reports, picking one fixed change by the integer mode
 * given at construction. Every branch first lets the base delegate fill the node and only then
 * edits it, so each change overrides what the view itself reported. The changes are: removing the
 * click action, clearing collection info, clearing scrollability, hiding the node, adding a click
 * action, or putting a string resource into the node's extras.
 */
package contactdetail

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import app.Logger2
import com.samsung.android.dialer.R

/**
 * The mode is fixed for the delegate's lifetime, so a view needing different behaviour needs a
 * different delegate instance.
 */
class AccessibilityDelegate(val mode: Int) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfoCompat) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                // Both the click action and the clickable flag are cleared, so the node neither
                // lists a click action nor reports itself clickable.
                info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            }
            1 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            }
            2 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                // Passing null drops any collection info the base delegate filled in.
                info.setCollectionInfo(null)
            }
            3 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                info.isScrollable = false }
            4 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                // unwrap() gives the framework node, whose extras Bundle is written in place.
                val nodeInfo = info.unwrap()
                val extras = nodeInfo.extras
                // The string is read from the app-wide context returned by Logger2.getContext().
                extras.putString("viva", Logger2.getContext().getString(R.string.viva_cancel))
            }
            5 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                val nodeInfo = info.unwrap()
                // The flag is set on the framework node after the base fill, overriding the
                // visibility it computed.
                nodeInfo.isVisibleToUser = false
            }
            6 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                // The action and flag are forced on even when the view itself is not clickable.
                info.addAction(AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = true
            }
            7 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            }
            else -> {
                // Mode 4 and every unlisted mode, negatives included, end up with the same extras
                // entry.
                super.onInitializeAccessibilityNodeInfo(view, info)
                val nodeInfo = info.unwrap()
                val extras = nodeInfo.extras
                extras.putString("viva", Logger2.getContext().getString(R.string.viva_cancel))
            }
        }
    }
}
