package com.samsung.android.dialtacts.model.internal.coverscreenwidget

import androidx.room.RoomDatabase
import app.common.util.WidgetDatabaseUpgrade

/**
 * CoverScreenPeldeVanWidgetDatabase_Impl supplies the concrete overrides.
 */
abstract class CoverScreenPeldeVanWidgetDatabase : RoomDatabase() {
    companion object {
        /** The one database, built under LOCK by the model factory on first use. */
        @Volatile
        @JvmField
        var instance: CoverScreenPeldeVanWidgetDatabase? = null

        @JvmField
        val LOCK = Any()

        /** 2 -> 3: adds the cover_screen_widget_settings table (upgrade step 0). */
        @JvmField
        val firstMigration = WidgetDatabaseUpgrade(2, 3, 0)

        /** 3 -> 4: adds display_name, photo_id and name_initial to the contact table (step 1). */
        @JvmField
        val secondMigration = WidgetDatabaseUpgrade(3, 4, 1)
    }
}
