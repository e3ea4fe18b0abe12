package com.samsung.android.dialtacts.model.internal.widget

import androidx.room.RoomDatabase as o_2
import app.common.util.WidgetDatabaseUpgrade

abstract class PeldeVanWidgetDatabase : o_2() {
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
    }
}
