package com.samsung.android.dialtacts.model.internal.widget

import A1.o_2
import Cd.c_2

abstract class PeldeVanWidgetDatabase : o_2() {
    companion object {
        @Volatile
        @JvmField
        var instance: PeldeVanWidgetDatabase? = null
        @JvmField
        val lock = Any()

        /**
         * In each constant, the first two arguments match the version pair in its name.
         */
        @JvmField
        val MIGRATION_2_3 = c_2(2, 3, 0)

        @JvmField
        val MIGRATION_3_4 = c_2(3, 4, 2)

        @JvmField
        val MIGRATION_4_5 = c_2(4, 5, 3)
        @JvmField
        val MIGRATION_2_5 = c_2(2, 5, 1)
    }
}
