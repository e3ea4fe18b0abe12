package com.samsung.android.dialtacts.model.internal.recentcalls

import androidx.room.RoomDatabase
import app.widget.recent.RecentCallsWidgetDaoHolder

/**
 * The Room database of the recent calls widget settings (recent_calls_widget_setting_database.db,
 * one table: recent_calls_widget_settings). RecentCallsWidgetSettingsDatabase_Impl supplies the
 * open delegate and the DAO.
 */
abstract class RecentCallsWidgetSettingsDatabase : RoomDatabase() {
    abstract fun recentCallsWidgetDao(): RecentCallsWidgetDaoHolder
}
