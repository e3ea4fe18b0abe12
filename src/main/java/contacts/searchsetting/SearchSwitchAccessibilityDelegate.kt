package contacts.searchsetting

import android.view.View

import com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity

import androidx.core.view.AccessibilityDelegateCompat as b_2

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat as i_2

class SearchSwitchAccessibilityDelegate(
    private val activity: SearchSettingActivity,
    private val mode: Int // 0: frequently searched switch, otherwise: recent search switch
) : b_2() {

    /**
     * Both mode branches make the same two calls, so either switch gets the same string resource.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: i_2) {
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
