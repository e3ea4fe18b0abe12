/*
 * Returns one layer of the recent calls widget settings stack per get call, chosen by id: 0 a
 * settings repository, 1 a DaoHolder, 2 the DAO and 3 the Room database. Ids 0 to 2 obtain their
 * input from providers on the module and cast it, and any other id throws AssertionError.
 */
package app.dialer.provider

import javax.inject.Provider
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsDatabase
import client.Checks
import widgetsettings.RecentCallsWidgetSettingsModel as WidgetRepository
import app.widget.recent.RecentCallsWidgetDaoHolder
import app.model5.DaoHolder
import androidx.room.Room

/**
 * Provides the recent calls widget settings database, its DAO and the objects built on them.
 */
class WidgetDatabaseProvider(val module: ComponentHolder, val id: Int) : Provider<Any?> {

    override fun get(): Any? {
        when (id) {
            0 -> return WidgetRepository(module.daoHolderProvider.get() as DaoHolder)
            1 -> return DaoHolder(module.daoProvider.get() as RecentCallsWidgetDaoHolder)
            2 -> {
                val database = module.databaseProvider.get() as RecentCallsWidgetSettingsDatabase
                val dao = database.recentCallsWidgetDao()
                Checks.checkProvided(dao)
                return dao
            }
            3 -> {
                val builder = Room.databaseBuilder(
                    module.appModule.context,
                    RecentCallsWidgetSettingsDatabase::class.java,
                    "recent_calls_widget_setting_database.db"
                )
                // Lets Room run queries on the main thread; each call with id 3 builds a new
                // database instance.
                builder.allowMainThreadQueries()
                return builder.build()
            }
            else -> throw AssertionError(id)
        }
    }
}
