/*
 * Builds the concrete database parts: an invalidation tracker over one table, an open helper made
 * from the configuration, empty auto-migration results and one type converter entry. The open
 * helper depends on the configuration holding a helper factory.
 */
package com.samsung.android.dialtacts.model.internal.coverscreenwidget

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dialer.util.ColorUtils
import peldevan.CoverScreenDatabaseCallback
import java.util.Collections

public class CoverScreenPeldeVanWidgetDatabase_Impl : CoverScreenPeldeVanWidgetDatabase() {
  public override fun d(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // With empty shadow-table and view maps, only changes to
    // cover_screen_widget_contact_update_table are tracked.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "cover_screen_widget_contact_update_table")
  }

  public override fun e(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback = RoomOpenHelper(config, CoverScreenDatabaseCallback(this),
        "b1b03572cfe7c3e4dffd6a19f3d1437b", "1cc0c744008ce36e7bdd154c6dfd3000")
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration(config.a, config.b, _openCallback, false, false)
    // The !! throws NullPointerException when the configuration has no open helper factory.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
    return _helper
  }

  /**
   * Returns a new empty list whatever map is passed, so no automatic migrations are produced.
   */
  public override fun f(autoMigrationSpecsMap: LinkedHashMap<*, *>): List<*> = ArrayList<Any>()

  public override fun h(): Set<*> = HashSet<Any>()

  public override fun i(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // ColorUtils is registered with no dependent converter classes.
    _typeConvertersMap.put(ColorUtils::class.java, Collections.emptyList())
    return _typeConvertersMap
  }
}
