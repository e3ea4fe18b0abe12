/*
 * Flips one switch's checked state on each click: kind 0 toggles frequentlySwitchView and any
 * other kind toggles recentSwitchView.
 */
package app.searchsetting

import android.view.View
import com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity

class SwitchToggleListener(val activity: SearchSettingActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val compat = activity.frequentlySwitchView
                compat.setChecked(!compat.isChecked())
            }
            else -> {
                val compat = activity.recentSwitchView
                compat.setChecked(!compat.isChecked())
            }
        }
    }
}
