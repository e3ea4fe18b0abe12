package com.samsung.android.dialtacts.model.internal.coverscreenwidget

import androidx.room.DatabaseConfiguration as b_2
import androidx.room.InvalidationTracker as j_2
import androidx.room.RoomOpenHelper as r_2
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as a_2
import androidx.sqlite.db.SupportSQLiteOpenHelper as c_2
import app.dialer.util.ColorUtils
import peldevan.CoverScreenDatabaseCallback
import java.util.Collections

public class CoverScreenPeldeVanWidgetDatabase_Impl : CoverScreenPeldeVanWidgetDatabase() {
  public override fun d(): j_2 {
    // No shadow tables or views; only cover_screen_widget_contact_update_table is passed.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return j_2(this, _shadowTablesMap, _viewTables, "cover_screen_widget_contact_update_table")
  }

  public override fun e(config: b_2): c_2 {
    val _openCallback = r_2(config, CoverScreenDatabaseCallback(this),
        "b1b03572cfe7c3e4dffd6a19f3d1437b", "1cc0c744008ce36e7bdd154c6dfd3000")
    val _sqliteConfig = a_2(config.a, config.b, _openCallback, false, false)
    val _helper: c_2 = config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
    return _helper
  }

  /**
   * The map is ignored; the list is always empty.
   */
  public override fun f(autoMigrationSpecsMap: LinkedHashMap<*, *>): List<*> = ArrayList<Any>()

  /**
   * Always returns an empty set.
   */
  public override fun h(): Set<*> = HashSet<Any>()

  public override fun i(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // ColorUtils is registered with an empty list of dependent classes.
    _typeConvertersMap.put(ColorUtils::class.java, Collections.emptyList())
    return _typeConvertersMap
  }
}
