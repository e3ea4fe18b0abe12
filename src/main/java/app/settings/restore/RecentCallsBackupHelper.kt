package app.settings.restore

import com.samsung.android.dialtacts.model.data.RecentSearchData
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import app.dialer.data.DialerPreferenceModel
import app.dialer.data.PreferenceModel
import app.settings.SuspendMarker
import app.bootstrap.SettingsFactory
import app.common.util.DataUsageUtils
import io.reactivex.rxjava3.core.Single
import recentsearch2.RecentSearchDataSource
import java.util.Collections

class RecentCallsBackupHelper(
    @JvmField val settingsStore: DialerPreferenceModel,
    @JvmField val widgetStore: PreferenceModel,
    @JvmField val contactRepository: SuspendMarker,
    @JvmField val cursorProvider: RecentSearchDataSource,
    @JvmField val includeWidgetData: Boolean
) {

    @JvmField
    val lazyHolder: Lazy<*> = DataUsageUtils.createLazy(SettingsFactory(28))

    // The names the backup side (ContactTaskCallable kind 1, which writes the SettingToBackup JSON
    // that BackupDialerSetting sends) and the restore side (RestoreSettingTask) read; each is one of
    // the stores above under the name of its role.
    /** The dialer preferences: the keypad-first and show-blocked-calls flags. */
    @JvmField
    val keypadHelper: DialerPreferenceModel = settingsStore
    @JvmField
    val preferenceStore: PreferenceModel = settingsStore
    /** The system settings model (show message logs, unified call log). */
    @JvmField
    val systemSettings: SuspendMarker = contactRepository
    @JvmField
    val settingSource: SuspendMarker = contactRepository
    /** The preferences of the two search switches (recent / frequently searched). */
    @JvmField
    val searchSettings: PreferenceModel = widgetStore
    @JvmField
    val searchPreferences: PreferenceModel = widgetStore
    /** The recents widgets' settings, keyed by widget id. */
    @JvmField
    val recentCallsProvider: Lazy<*> = lazyHolder
    /** Where the restored recent searches are written back. */
    @JvmField
    val recentSearchModel: RecentSearchDataSource = cursorProvider
    @JvmField
    val widgetEnabled: Boolean = includeWidgetData

    /** Restoring the widgets' settings keeps them for the widgets to pick up (saveZalteLorSettings). */
    fun restoreRecentsWidgetSettings(recentsWidgetSettings: Map<Long, RecentCallsWidgetSettingsData>?) {
        saveZalteLorSettings(recentsWidgetSettings)
    }

    fun buildRecentCallsBackup(): Single<*> {
        val list = ArrayList<RecentSearchData>()
        // A null cursor leaves the list empty; use closes the cursor once it is read.
        this.cursorProvider.getRecentSearches(1)?.use { searchCursor ->
            while (searchCursor.cursor.moveToNext()) {
                list.add(searchCursor.item as RecentSearchData)
            }
        }
        // Returned in the reverse of the cursor's order.
        Collections.reverse(list)
        // The list is read now; the task only hands back that same list.
        return Single.fromCallable({ list })
    }

    fun saveZalteLorSettings(recentsWidgetSettings: Map<Long, RecentCallsWidgetSettingsData>?) {
        val store = this.settingsStore

        if (recentsWidgetSettings != null) {
            for (entry in recentsWidgetSettings.entries) {
                // Narrowed with toInt, so only the low 32 bits of the key form the name, and keys
                // sharing those bits overwrite each other.
                val i = entry.key.toInt()
                // Shape, colour and opacity, as RecentCallsWidgetProvider.restoreWidgets reads them back.
                val string = "${entry.value.bgShape},${entry.value.bgColor},${entry.value.bgOpacity}"
                store.putString2("recent_widget_restore_data_$i", string)
            }
        }
        // Written even for a null map, as 0. Suffixes are map keys, not positions, and earlier
        // data keys are not removed here.
        store.putInt(recentsWidgetSettings?.size ?: 0, "recent_widget_restore_count")
    }
}
