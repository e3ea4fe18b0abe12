package app.searchsetting

import android.view.View
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity
import app.calllog8.b_2
import x3.d_2

class SwitchAccessibilityDelegate(val activity: SearchSettingActivity, val kind: Int) : b_2() {
    /**
     * Both kinds do the same thing. The default node info is filled in first, and then the
     * switch_text string is passed to info.m.
     */
    override fun d(view: View, info: d_2) {
        when (kind) {
            0 -> {
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                info.m(activity.getString(R.string.switch_text))
            }
            else -> {
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                info.m(activity.getString(R.string.switch_text))
            }
        }
    }
}
