package widgetsettings

import app.model5.DaoHolder

/**
 * The settings model of the recent calls widgets, over the widget settings DAO held in
 * repository (recent_calls_widget_setting_database.db). The application component builds it
 * (WidgetDatabaseProvider id 0); the widget provider reaches the database through
 * repository.dao.database.
 */
class RecentCallsWidgetSettingsModel(@JvmField val repository: DaoHolder)
