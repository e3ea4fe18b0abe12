/*
 * Saves a search-setting switch's new state and tells the activity whether the setting is back
 * where it started. Mode 0 writes the frequently-searched preference and any other mode writes the
 * recent-search one. Each mode then sets the activity result and refreshes that switch's
 * description. The recent-search path also sends a statistics event when the state differs from
 * the start.
 */
package contacts.searchsetting

import android.widget.CompoundButton

import app.common.StatisticLogger

import app.dialer.data.PreferenceModel

import app.tracking.TaggedHandler

import com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity

class SearchToggleListener(
    private val presenter: TaggedHandler,
    private val activity: SearchSettingActivity,
    private val initialChecked: Boolean,
    private val mode: Int // 0: frequently searched switch, otherwise: recent search switch
) : CompoundButton.OnCheckedChangeListener {

    /**
     * presenter.target is cast to PreferenceModel, so a target of any other type throws
     * ClassCastException before anything is saved.
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                (presenter.target as PreferenceModel).putBoolean("frequently_search_enabled", isChecked)
                // 1 when the switch is back at its initial state, otherwise 0
                activity.setResult(if (initialChecked == isChecked) 1 else 0)
                activity.updateFrequentlySearchDescription()
            }
            else -> {
                (presenter.target as PreferenceModel).putBoolean("recent_search_enabled", isChecked)
                // For example, a switch that starts on and is turned off gives 0 and logs detail
                // "0". Turning it back on gives 1 and logs nothing.
                val resultCode = if (initialChecked == isChecked) {
                    1
                } else {
                    StatisticLogger.sendLogWithDetail("104", "1991", if (isChecked) "1" else "0")
                    0
                }
                activity.setResult(resultCode)
                activity.updateRecentSearchDescription()
            }
        }
    }
}
