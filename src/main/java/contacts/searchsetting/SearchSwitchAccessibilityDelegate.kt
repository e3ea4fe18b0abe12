package contacts.searchsetting

import android.view.View

import com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity

import app.view.walk.b_2

import app.accessibility2.i_2

class SearchSwitchAccessibilityDelegate(
    private val activity: SearchSettingActivity,
    private val mode: Int // 0: frequently searched switch, otherwise: recent search switch
) : b_2() {

    /**
     * Both mode branches make the same two calls, so either switch gets the same string resource.
     */
    override fun d(host: View, info: i_2) {
        when (mode) {
            0 -> {
                a.onInitializeAccessibilityNodeInfo(host, info.a)
                info.m(activity.getString(2131953274))
            }
            else -> {
                a.onInitializeAccessibilityNodeInfo(host, info.a)
                info.m(activity.getString(2131953274))
            }
        }
    }
}
