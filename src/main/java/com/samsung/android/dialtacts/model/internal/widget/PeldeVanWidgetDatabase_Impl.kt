/*
 * Supplies the concrete Room wiring for the widget database. This means an invalidation tracker
 * over the widget_contact_update_table and widget_settings tables. It also means an open helper
 * built from a RoomOpenHelper whose OpenCallback holds this database. The remaining overrides
 * return a map that gives two classes empty lists, plus a new empty set and an empty list.
 */
package com.samsung.android.dialtacts.model.internal.widget

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.peldevan.widget.OpenCallback
import java.util.Collections

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class PeldeVanWidgetDatabase_Impl : PeldeVanWidgetDatabase() {
    /**
     * Both empty HashMaps mean that no shadow-table or view mappings are registered; only the two
     * named tables are tracked.
     */
    override fun d(): InvalidationTracker =
        InvalidationTracker(
            this,
            HashMap(0),
            HashMap(0),
            "widget_contact_update_table",
            "widget_settings"
        )

    override fun e(
        config: DatabaseConfiguration

    ): SupportSQLiteOpenHelper {
        // Both fixed strings go unchanged to RoomOpenHelper along with a callback that holds this database.
        val trackerHelper =
            RoomOpenHelper(
                config,
                OpenCallback(this),
                "63d02595b74e3f9b24a3f60bbe9b0acc",
                "dbbabd9bef229460bd18f06ba5b454c9"

            )
        // The RoomOpenHelper becomes the callback of a Configuration with both boolean flags
        // false. That configuration is handed to config.c's c, which builds the returned helper.
        return SupportSQLiteOpenHelper.Configuration(
            config.a,
            config.b,
            trackerHelper,
            false,
            false
        ).let(config.c::c)
    }

    /**
     * Each key maps to Collections.emptyList, which is immutable, so adding to these lists throws
     * UnsupportedOperationException.
     */
    override fun i(): MutableMap<Class<*>, MutableList<Class<*>>> =
        HashMap<Class<*>, MutableList<Class<*>>>().apply {
            put(
                Cd.a_2::class.java,
                Collections.emptyList()
            )
            put(
                Cd.f_2::class.java,
                Collections.emptyList()
            )
        }

    /**
     * Returns a new empty set on each call.
     */
    override fun h(): MutableSet<Class<out Any>> = HashSet()

    /**
     * Ignores the given map and returns a new empty list.
     */
    override fun f(autoMigrationSpecs: LinkedHashMap<Class<out Any>, Any>): MutableList<Any> =
        ArrayList()

}
