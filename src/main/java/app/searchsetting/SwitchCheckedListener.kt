/*
 * Saves a search switch's state to preferences, sets the activity result and refreshes that
 * switch's description. Kind 0 handles the frequently-search switch and any other kind handles the
 * recent-search switch.
 */
package app.searchsetting

import android.widget.CompoundButton
import app.SaLogger
import com.samsung.android.dialtacts.common.searchsetting.activity.SearchSettingActivity
import app.dialer.data.PreferenceModel
import search.photo.SearchPhotoHandler

class SwitchCheckedListener(val prefsHolder: SearchPhotoHandler, val activity: SearchSettingActivity, val initialState: Boolean, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                prefsHolder.preferenceModel.putBoolean("frequently_search_enabled", isChecked)
                // Result 1 means the switch is back at initialState and 0 means it differs. For
                // example, initialState true and then unchecked gives 0.
                activity.setResult(if (initialState == isChecked) 1 else 0)
                activity.updateFrequentlySearchDescription()
            }
            else -> {
                prefsHolder.preferenceModel.putBoolean("recent_search_enabled", isChecked)
                // Only the recent-search branch sends a detail log, and only when the state
                // differs from initialState, sending "1" for on and "0" for off.
                val result = if (initialState == isChecked) 1 else {
                    SaLogger.sendDetailLog("104", "1991", if (isChecked) "1" else "0")
                    0
                }
                activity.setResult(result)
                activity.updateRecentSearchDescription()
            }
        }
    }
}
