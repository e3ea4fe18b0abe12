/*
 * Toggles one of the activity's switches when the view it is attached to is clicked. Mode 0 flips
 * the frequently-searched switch, and any other mode flips the recent-search switch.
 */
package contacts.searchsetting

import android.view.View

import com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity

class SearchSwitchClickListener(
    private val activity: SearchSettingActivity,
    private val mode: Int // 0: frequently searched switch, otherwise: recent search switch
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val switchView = activity.frequentlySwitchView
                // The state always changes here, so setting isChecked notifies the switch's
                // OnCheckedChangeListener if one is set.
                switchView.isChecked = !switchView.isChecked
            }
            else -> {
                val switchView = activity.recentSwitchView
                switchView.isChecked = !switchView.isChecked
            }
        }
    }
}
