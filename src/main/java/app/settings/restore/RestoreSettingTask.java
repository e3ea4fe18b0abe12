/*
 * Restores dialer settings from a JSON backup as an RxJava Action. run parses the JSON with Gson
 * and writes each flag into the preference models and settings store held by the helper. It
 * replays saved recent searches and, when widgets are enabled, restores widget settings. The type
 * field picks the schema: 0 reads the current backup class, and any other value reads the
 * wrong-format class. If parsing yields null, nothing is written.
 */
package app.settings.restore;

import com.samsung.android.dialtacts.model.data.RecentSearchData;
import com.samsung.android.dialtacts.model.dialersetting.DialerSettingBackupModel;

import app.Logger2;

import com.google.gson.Gson;

import app.dialer.data.PreferenceModel;
import prefs.PreferenceStore;

import app.settings.SettingModel;
import app.settings.SuspendMarker;

import java.util.List;

import app.store.SettingsStore;

import io.reactivex.rxjava3.functions.Action;

public final class RestoreSettingTask implements Action {
    /**
     * Schema selector: 0 means the current format, any other value means the retry path.
     */
    public final int type;
    public final String json;
    /**
     * Supplies every destination: preference models, setting source, recent-search model and
     * widget state.
     */
    public final RecentCallsBackupHelper model;

    /**
     * Arguments arrive as json, model, type, an order different from the field declarations.
     */
    public RestoreSettingTask(String json, RecentCallsBackupHelper model, int type) {
        this.type = type;
        this.json = json;
        this.model = model;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                PreferenceModel preferenceStore = model.preferenceStore;
                Logger2.info("DialerSettingBackupModel", "restoreDialerSetting from: ".concat(json));
                DialerSettingBackupModel.SettingToBackup backup = (DialerSettingBackupModel.SettingToBackup) new Gson()
                        .fromJson(json, DialerSettingBackupModel.SettingToBackup.class);
                if (backup != null) {
                    PreferenceModel searchPreferences = model.searchPreferences;
                    SuspendMarker settingSource = model.settingSource;
                    preferenceStore.putBoolean("DialtactsActivity.is.open.to.keypad", backup.isOpenToKeypad());
                    // The setting source must be a SettingModel, otherwise this cast throws
                    // ClassCastException before the remaining settings are written.
                    SettingsStore settingsStore = ((SettingModel) settingSource).store;
                    // Int-backed settings are stored as 1 for true and 0 for false.
                    settingsStore.writeInt(backup.isShowMessage() ? 1 : 0, "show_message_logs");
                    // The flag is inverted: the backup stores "hide" and the preference stores
                    // "show". So hideBlockedCall=true writes false.
                    preferenceStore.putBoolean("show_blocked_call_pref", !backup.isHideBlockedCall());
                    settingsStore.putInt(backup.isAllowUnifiedCallLog() ? 1 : 0, "unified_call_log_enabled");
                    // Boxed Booleans: null means the backup lacks the field, and the existing
                    // preference is kept unchanged.
                    Boolean recentSearchEnabled = backup.isRecentSearchEnabled();
                    if (recentSearchEnabled != null) {
                        searchPreferences.putBoolean("recent_search_enabled", recentSearchEnabled);
                    }
                    Boolean frequentlySearchEnabled = backup.isFrequentlySearchEnabled();
                    if (frequentlySearchEnabled != null) {
                        searchPreferences.putBoolean("frequently_search_enabled", frequentlySearchEnabled);
                    }
                    List<RecentSearchData> recentSearchHistory = backup.getRecentSearchHistory();
                    if (recentSearchHistory != null) {
                        // Each saved entry is inserted one by one. A null list skips the replay,
                        // while an empty list inserts nothing.
                        for (RecentSearchData data : recentSearchHistory) {
                            model.recentSearchModel.insertSearch(data, 1);
                        }
                    }
                    // Widget settings are only restored when the helper reports widgets enabled.
                    // Otherwise the backup's widget data is ignored.
                    if (model.widgetEnabled) {
                        model.restoreRecentsWidgetSettings(backup.getRecentsWidgetSettings());
                    }
                    Logger2.info("DialerSettingBackupModel", "Restore settingToBackup " + backup);
                }
                return;
            }
            default: {
                // Any other type retries the restore with the wrong-format backup model.
                PreferenceModel preferenceStore = model.preferenceStore;
                Logger2.info("DialerSettingBackupModel", "retryRestoreDialerSetting from: ".concat(json));
                // This schema has no recent-search or frequent-search toggles, so this branch
                // restores neither of them.
                WrongSettingToBackup backup = (WrongSettingToBackup) new Gson()
                        .fromJson(json, WrongSettingToBackup.class);
                if (backup != null) {
                    SuspendMarker settingSource = model.settingSource;
                    preferenceStore.putBoolean("DialtactsActivity.is.open.to.keypad", backup.isOpenToKeypad());
                    SettingsStore settingsStore = ((SettingModel) settingSource).store;
                    settingsStore.writeInt(backup.isShowMessage() ? 1 : 0, "show_message_logs");
                    preferenceStore.putBoolean("show_blocked_call_pref", !backup.isHideBlockedCall());
                    settingsStore.putInt(backup.isAllowUnifiedCallLog() ? 1 : 0, "unified_call_log_enabled");
                    List<RecentSearchData> recentSearchHistory = backup.getRecentSearchHistory();
                    if (recentSearchHistory != null) {
                        for (RecentSearchData data : recentSearchHistory) {
                            model.recentSearchModel.insertSearch(data, 1);
                        }
                    }
                    if (model.widgetEnabled) {
                        model.restoreRecentsWidgetSettings(backup.getRecentsWidgetSettings());
                    }
                    Logger2.info("DialerSettingBackupModel", "Restore wrongSettingToBackup " + backup);
                }
                return;
            }
        }
    }
}
