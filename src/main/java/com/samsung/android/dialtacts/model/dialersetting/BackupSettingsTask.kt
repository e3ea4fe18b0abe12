/*
 * Reads the dialer's current settings from several stores, bundles them with the passed recent
 * search history into a SettingsBackupData, and returns that as a Gson JSON string.
 * RestoreSettingsTask parses the same JSON, so both sides depend on the same field set.
 */
package com.samsung.android.dialtacts.model.dialersetting

import android.provider.Settings
import app.Logger2 as AppLog
import com.samsung.android.dialtacts.model.dialersetting.DialerSettingDependencies as DialerSettingModel
import app.dialer.data.PreferenceModel
import app.settings.SettingModel as SettingModelImpl
import app.text.DebugLog
import com.google.gson.Gson
import com.samsung.android.dialtacts.model.data.RecentSearchData
import java.util.concurrent.Callable

class BackupSettingsTask(
    val model: DialerSettingModel,
    val recentSearchHistory: ArrayList<RecentSearchData>,
) : Callable<String?> {
    /**
     * Throws if settingsStore or settingsRepository is null, or if the casts to PreferenceModel
     * and SettingModelImpl fail; nothing is caught here.
     */
    override fun call(): String {
        AppLog.d("DialerSettingModel", "backup")
        val boolean = (model.settingsStore as PreferenceModel).getBoolean("DialtactsActivity.is.open.to.keypad", false)
        val settingModel = model.settingsTracker as SettingModelImpl
        val compileKeypadServiceSpamType = settingModel.isShowMessageLogs()
        // The store holds shown-or-not, so the value is negated here and negated back on restore.
        val isHideBlockedCall = !model.settingsStore!!.isShowBlockedCalls()
        // Reads 0 when the global key is absent.
        val keypadType = Settings.Global.getInt(
            settingModel.store.contentResolver,
            "dialpad_setting_korea_keypad_type",
            0
        )
        val repository = model.settingsRepository
        val boolean1 = repository!!.getBoolean("recent_search_enabled", true)
        val isFrequentlySearchEnabled = repository.isFrequentlySearchEnabled()
        val settingsBackupData = SettingsBackupData(
            boolean, compileKeypadServiceSpamType, isHideBlockedCall, keypadType, boolean1,
            isFrequentlySearchEnabled,
            recentSearchHistory
        )
        AppLog.d("DialerSettingModel", "settingToBackup : $settingsBackupData")
        val json = Gson().toJson(settingsBackupData)
        DebugLog.log("json : ", json, "DialerSettingModel")
        return json
    }
}
