/*
 * Gives a search-setting switch an accessibility role description, taken from the activity's
 * string resources, for either switch mode.
 */
package contacts.searchsetting

import android.view.View

import com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity

import androidx.core.view.AccessibilityDelegateCompat

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class SearchSwitchAccessibilityDelegate(
    private val activity: SearchSettingActivity,
    private val mode: Int // 0: frequently searched switch, otherwise: recent search switch
) : AccessibilityDelegateCompat() {

    /**
     * The default node setup runs before the role description is set, so the value set here
     * replaces anything the superclass filled in.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.roleDescription = activity.getString(2131953274)
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.roleDescription = activity.getString(2131953274)
            }
        }
    }
}
