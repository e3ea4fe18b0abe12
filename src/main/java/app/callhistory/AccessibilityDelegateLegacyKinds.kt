/*
 * Makes a view read as a button to accessibility services: kind 9 sets the Button class, a role
 * description from the host adapter's context and an empty tooltip, and other kinds keep the
 * default node info.
 */
package app.callhistory

import android.view.View
import com.samsung.android.dialer.R
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import slidingpane.SlidingPaneAdapter as ButtonRoleHost

// Kind 9 of AccessibilityDelegate: constructed only by slidingpane.SlidingPaneAdapter, which nothing in the start's reach builds.
internal class AccessibilityDelegateLegacyKinds(val kind: Int, val target: Any) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
        when (kind) {
            9 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                info.setClassName("android.widget.Button")
                // The target must be the host adapter, or this cast throws ClassCastException.
                info.setRoleDescription((target as ButtonRoleHost).context.getString(R.string.button))
                // Overrides any tooltip text the default call set.
                info.unwrap().tooltipText = ""
            }
            else -> super.onInitializeAccessibilityNodeInfo(v, info)
        }
    }
}
