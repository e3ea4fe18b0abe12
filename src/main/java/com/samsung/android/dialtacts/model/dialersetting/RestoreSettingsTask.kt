/*
 * Parses a backup JSON string into SettingsBackupData, writes each value back into the store it
 * came from, then replays the saved recent searches through the settings logger. Nullable values
 * missing from the JSON are skipped, except the Korean keypad type, which falls back to 0. Only a
 * failed recent-search insert is caught; any other exception leaves the Action.
 */
package com.samsung.android.dialtacts.model.dialersetting

import android.content.ContentValues
import app.Logger2 as AppLog
import com.samsung.android.dialtacts.model.dialersetting.DialerSettingDependencies as DialerSettingModel
import app.dialer.data.PreferenceModel
import app.settings.SettingModel as SettingModelImpl
import io.reactivex.rxjava3.functions.Action
import contract.RecentSearchUri as RecentSearchContract
import com.google.gson.Gson
import com.samsung.android.dialtacts.util.CscFeatureUtil

class RestoreSettingsTask(val json: String, val model: DialerSettingModel) :
    Action {
    override fun run() {
        AppLog.d("DialerSettingModel", "restore from : $json")
        // When Gson yields null, the task returns without writing anything.
        val settingsBackupData = Gson().fromJson(json, SettingsBackupData::class.java) ?: return
        val boolean = settingsBackupData.openToKeypad
        val settingsStore = model.settingsStore as PreferenceModel
        settingsStore.putBoolean("DialtactsActivity.is.open.to.keypad", boolean)
        // The message-log flag is stored as an int, 1 for true and 0 for false.
        val i = if (settingsBackupData.showMessage) 1 else 0
        val settingModel = model.settingsTracker as SettingModelImpl
        settingModel.store.writeInt(i, "show_message_logs")
        // Inverted back, since the backup holds hide while the preference holds show.
        settingsStore.putBoolean("show_blocked_call_pref", !settingsBackupData.hideBlockedCall)
        val b = settingsBackupData.koreaKeypadType
        val settingsAccessor = settingModel.store
        // The saved type is kept only when present and the device uses the KOR operator style;
        // otherwise the setting is reset to 0, so a backup holding type 2 restored on a non-KOR
        // device writes 0.
        if (b != null && CscFeatureUtil.isOpStyleKOR()) {
            settingsAccessor.putInt(b, "dialpad_setting_korea_keypad_type")
        } else {
            settingsAccessor.putInt(0, "dialpad_setting_korea_keypad_type")
        }
        val b2 = settingsBackupData.recentSearchEnabled
        val repository = model.settingsRepository
        if (b2 != null) {
            repository!!.putBoolean("recent_search_enabled", b2)
        }
        val b3 = settingsBackupData.frequentlySearchEnabled
        if (b3 != null) {
            repository!!.putBoolean("frequently_search_enabled", b3)
        }
        val list = settingsBackupData.recentSearchHistory
        // Each entry is saved with type 1 and its saved update time; a failed insert is logged and
        // the loop goes on, and every entry is followed by a change notification on the
        // recent-search URI.
        if (list != null) {
            for (recentSearchData in list) {
                // settingsLogger must be non-null whenever the list has entries.
                val dataSource = model.settingsLogger!!
                val values = ContentValues()
                values.put("search_keyword", recentSearchData.searchKeyword)
                values.put("update_time", recentSearchData.updateTime)
                values.put("type", 0)
                try {
                    dataSource.saveRecentSearch(
                        recentSearchData.searchKeyword,
                        1,
                        recentSearchData.updateTime
                    )
                } catch (e: Throwable) {
                    AppLog.e("RecentSearchDataSource", "Failed to insert data " + e.message)
                }
                dataSource.contentResolver.notifyChange(RecentSearchContract.CONTENT_URI, null)
            }
        }
        AppLog.d("DialerSettingModel", "" + settingsBackupData)
    }
}
