package app.settings.restore

import com.samsung.android.dialtacts.model.data.RecentSearchData
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import app.dialer.data.DialerPreferenceModel as CompositeTaskRunner
import app.dialer.data.PreferenceModel
import app.settings.SuspendMarker
import kotlin.Lazy as LazyValue
import app.bootstrap.SettingsFactory
import app.common.util.DataUsageUtils
import io.reactivex.rxjava3.core.Single
import recentsearch2.RecentSearchDataSource
import java.util.Collections

class RecentCallsBackupHelper(
    @JvmField val settingsStore: CompositeTaskRunner,
    @JvmField val widgetStore: PreferenceModel,
    @JvmField val contactRepository: SuspendMarker,
    @JvmField val cursorProvider: RecentSearchDataSource,
    @JvmField val includeWidgetData: Boolean
) {

    @JvmField
    val lazyHolder: LazyValue<*> = DataUsageUtils.createLazy(SettingsFactory(28))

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
                val string = entry.value.toString()
                store.putString2("recent_widget_restore_data_$i", string)
            }
        }
        // Written even for a null map, as 0. Suffixes are map keys, not positions, and earlier
        // data keys are not removed here.
        store.putInt(recentsWidgetSettings?.size ?: 0, "recent_widget_restore_count")
    }
}
