package app.searchsetting

import android.view.View
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class SwitchAccessibilityDelegate(val activity: SearchSettingActivity, val kind: Int) : AccessibilityDelegateCompat() {
    /**
     * Both kinds do the same thing. The default node info is filled in first, and then the
     * switch_text string is passed to info.m (the role description).
     */
    override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfoCompat) {
        when (kind) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                info.roleDescription = activity.getString(R.string.switch_text)
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                info.roleDescription = activity.getString(R.string.switch_text)
            }
        }
    }
}
