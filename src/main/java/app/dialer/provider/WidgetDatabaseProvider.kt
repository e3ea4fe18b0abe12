package app.dialer.provider

import javax.inject.Provider as ComponentProvider
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsDatabase
import client.Checks
import widget.WidgetRepository
import app.widget.recent.RecentCallsWidgetDaoHolder
import app.model5.DaoHolder

/**
 * Provides the recent calls widget settings database, its DAO and the objects built on them.
 */
class WidgetDatabaseProvider(val module: ComponentHolder, val id: Int) : ComponentProvider<Any?> {

    /**
     * id 0 gives the repository, 1 the DAO holder, 2 the DAO and 3 the database. Any other id
     * throws AssertionError.
     */
    override fun get(): Any? {
        when (id) {
            0 -> return WidgetRepository(module.daoHolderProvider.get() as DaoHolder)
            1 -> return DaoHolder(module.daoProvider.get() as RecentCallsWidgetDaoHolder)
            2 -> {
                val database = module.databaseProvider.get() as RecentCallsWidgetSettingsDatabase
                val dao = database.recentCallsWidgetDao()
                // A null DAO from the database fails here rather than later in the holder.
                Checks.checkProvided(dao)
                return dao
            }
            3 -> {
                // The file name fixes which database is opened. Changing it opens a different file
                // without the stored widget settings.
                val builder = androidx.room.d_2.d(
                    module.appModule.context,
                    "recent_calls_widget_setting_database.db",
                    RecentCallsWidgetSettingsDatabase::class.java
                )
                builder.j = true
                return builder.b() as RecentCallsWidgetSettingsDatabase
            }
            else -> throw AssertionError(id)
        }
    }
}
