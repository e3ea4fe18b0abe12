/*
 * Adjusts accessibility node info for either a dialpad key or a call history action bar, with the
 * constructor used fixing the mode.
 */
package app.dialpad

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import calllog.ui.CallHistoryActionBar

class DialpadAccessibilityDelegate private constructor(
    val mode: Int,
    val resId: Int,
    val target: Any
) : AccessibilityDelegateCompat() {

    constructor(searchState: SearchState, resId: Int) : this(0, resId, searchState)
    constructor(actionBar: CallHistoryActionBar) : this(1, 2131953508, actionBar)

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        // Mode 0 comes from the SearchState constructor. It marks the node as a text entry key,
        // clears a set selected flag, and turns off long click unless resId is 2131362451.
        if (mode == 0) {
            val nodeInfo = info.unwrap()
            super.onInitializeAccessibilityNodeInfo(host, info)
            nodeInfo.setTextEntryKey(true)
            if ((target as SearchState).selected) {
                target.selected = false
            }
            if (resId != 2131362451) {
                host.isLongClickable = false
            }
            return
        }
        val nodeInfo = info.unwrap()
        super.onInitializeAccessibilityNodeInfo(host, info)
        val extras = nodeInfo.extras
        // Mode 1 puts the bar's text for resId into the node's extras under the key viva.
        extras.putString("viva", (target as CallHistoryActionBar).getText(resId))
    }
}
