package widgetsettings

import androidx.room.util.performBlocking
import app.model5.DaoHolder
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData
import io.reactivex.rxjava3.core.Single

/**
 * The settings model of the recent calls widgets, over the widget settings DAO held in
 * repository (recent_calls_widget_setting_database.db). The application component builds it
 * (WidgetDatabaseProvider id 0); the widget provider reaches the database through
 * repository.dao.database.
 */
class RecentCallsWidgetSettingsModel(@JvmField val repository: DaoHolder) {

    /**
     * The stored settings of one widget, read when subscribed; a widget with no row yet (a newly
     * placed one) gets the defaults the widget draws with: (widgetId, 0, 2, 1).
     */
    fun loadSettings(widgetId: Long): Single<RecentCallsWidgetSettingsData> = Single.fromCallable {
        performBlocking(repository.dao.database, true, false) { connection ->
            val statement = connection.prepare(
                "SELECT `widget_id`, `bg_shape`, `bg_color`, `bg_opacity` FROM `recent_calls_widget_settings` WHERE `widget_id` = ?"
            )
            try {
                statement.bindLong(1, widgetId)
                if (!statement.step()) {
                    return@performBlocking RecentCallsWidgetSettingsData(widgetId, 0, 2, 1)
                }
                RecentCallsWidgetSettingsData(
                    statement.getLong(0),
                    statement.getLong(1).toInt(),
                    statement.getLong(2).toInt(),
                    statement.getLong(3).toInt()
                )
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Stores one widget's settings (insert or replace, keyed by widget id) when subscribed and
     * gives the row id.
     */
    fun insert(settings: RecentCallsWidgetSettingsData): Single<Long> = Single.fromCallable {
        performBlocking(repository.dao.database, false, true) { connection ->
            repository.dao.insertAdapter.insertAndReturnId(connection, settings)
        }
    }

    /** The settings screen's save: the same insert or replace. */
    fun saveSettings(settings: RecentCallsWidgetSettingsData): Single<Long> = insert(settings)
}
