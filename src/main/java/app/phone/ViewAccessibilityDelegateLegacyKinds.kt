package app.phone

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import app.tags.TagListAdapter
import app.calls.ui3.GalsaLioFragment

// ViewAccessibilityDelegate kind 4: built only by app.tags.TagListAdapter:52, the older tag screen that nothing
// running constructs. Moved here unchanged, out of the build.
// Kind 10: built only by app.calls.ui3.GalsaLioFragment, the KR history screen nothing in reach creates.
internal class ViewAccessibilityDelegateLegacyKinds(@JvmField val kind: Int, @JvmField val target: Any) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
        when (kind) {
            4 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)
                val adapter = target as TagListAdapter
                // The click action and the clickable flag both follow selectionMode, so items are
                // offered as clickable only in selection mode.
                if (adapter.selectionMode) {
                    info.addAction(AccessibilityActionCompat.ACTION_CLICK)
                } else {
                    info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                }
                info.setClickable(adapter.selectionMode)
                return
            }

            else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
        }
    }
}
