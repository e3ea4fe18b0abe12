package com.samsung.android.dialtacts.model.internal.widget

import androidx.room.RoomDatabase
import app.common.util.WidgetDatabaseUpgrade

abstract class PeldeVanWidgetDatabase : RoomDatabase() {
    companion object {
        @Volatile
        @JvmField
        var instance: PeldeVanWidgetDatabase? = null
        @JvmField
        val lock = Any()

        /**
         * In each constant, the first two arguments match the version pair in its name; the third
         * picks the WidgetDatabaseUpgrade step that does that schema change (2 -> 5 runs all three).
         */
        @JvmField
        val MIGRATION_2_3 = WidgetDatabaseUpgrade(2, 3, 2)

        @JvmField
        val MIGRATION_3_4 = WidgetDatabaseUpgrade(3, 4, 4)

        @JvmField
        val MIGRATION_4_5 = WidgetDatabaseUpgrade(4, 5, 5)
        @JvmField
        val MIGRATION_2_5 = WidgetDatabaseUpgrade(2, 5, 3)

        /** Version 6 adds the contact's display name; step 6 does it. */
        @JvmField
        val MIGRATION_5_6 = WidgetDatabaseUpgrade(5, 6, 6)

        /** Version 7 (the open delegate's version) adds photo_id and name_initial: the else step. */
        @JvmField
        val MIGRATION_6_7 = WidgetDatabaseUpgrade(6, 7, 7)
    }
}
