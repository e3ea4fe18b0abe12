/*
 * Room drives this delegate to build, check and open four separate databases from one class. On a
 * new file createAllTables runs that database's CREATE statements and records its schema hash in
 * room_master_table, while onValidateSchema compares the tables found on a connection with a
 * hand-built expected schema. onOpen passes the connection to the matching database's
 * initInvalidationTracker, and onPostMigrate drops FTS sync triggers. The only state is the two
 * final fields set by whichever constructor ran, so an instance serves one database for its whole
 * life.
 */
package app.common.util;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.samsung.android.dialtacts.model.internal.datasource.coverscreenwidget.CoverScreenPeldeVanWidgetDatabase_Impl;
import com.samsung.android.dialtacts.model.internal.datasource.widget.PeldeVanWidgetDatabase_Impl;
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsDatabase_Impl;
import com.samsung.android.dialtacts.model.manager.callrecord.CallRecordSyncDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;


/**
 * One callback class serves four databases. The constructor that ran fixes databaseIndex, and
 * every override branches on it: 0 is the cover screen direct dial database, 1 direct dial, 2
 * recent calls widget settings, 3 call record sync. The create statements in createAllTables, the drops in dropAllTables and
 * the expected columns in onValidateSchema must be kept in step for each index.
 */
public final class WidgetDatabaseOpenCallback extends RoomOpenDelegate {
    /**
     * Only the four constructors set this, to 0, 1, 2 or 3. In every override the final unguarded
     * branch handles index 3.
     */
    public final int databaseIndex;
    /**
     * Its runtime type always matches databaseIndex, since both are set by the same constructor.
     * The casts in onOpen rely on this.
     */
    public final RoomDatabase database;

    /**
     * The version passed to super, 4 here, is the schema version Room compares with the version
     * stored in the file. Each database has its own number (4, 7, 1 and 1), so changing one
     * database's schema touches only its own constructor.
     */
    public WidgetDatabaseOpenCallback(CoverScreenPeldeVanWidgetDatabase_Impl coverScreenPeldeVanWidgetDatabase_Impl) {
        // The first string is the value the index 0 branch of createAllTables writes as identity_hash into
        // room_master_table. Change both together.
        super(4, "731b8bd215d1295b38b220dc1e915a6d", "4acac68196a1c5a23d4b54bc1bfcbf67");
        this.databaseIndex = 0;
        this.database = coverScreenPeldeVanWidgetDatabase_Impl;
    }

    private final void unusedMigrationA(SQLiteConnection databaseConnection) {
    }

    private final void unusedMigrationB(SQLiteConnection databaseConnection) {
    }

    private final void unusedMigrationC(SQLiteConnection databaseConnection) {
    }

    private final void unusedMigrationD(SQLiteConnection databaseConnection) {
    }

    private final void unusedMigrationE(SQLiteConnection databaseConnection) {
    }

    private final void unusedMigrationX(SQLiteConnection databaseConnection) {
    }

    private final void unusedMigrationY(SQLiteConnection databaseConnection) {
    }

    private final void unusedMigrationZ(SQLiteConnection databaseConnection) {
    }

    /**
     * Binds the delegate to the direct dial database at schema version 7.
     */
    public WidgetDatabaseOpenCallback(PeldeVanWidgetDatabase_Impl peldeVanWidgetDatabase_Impl) {
        // The first string must equal the identity_hash written by the index 1 branch of createAllTables.
        super(7, "4af837b08cee3a3db15fa30e0eeec421", "669b840cfb789ee5d22c49533b508b16");
        this.databaseIndex = 1;
        this.database = peldeVanWidgetDatabase_Impl;
    }

    /**
     * Binds the delegate to the recent calls widget settings database at schema version 1.
     */
    public WidgetDatabaseOpenCallback(RecentCallsWidgetSettingsDatabase_Impl recentCallsWidgetSettingsDatabase_Impl) {
        // The first string must equal the identity_hash written by the index 2 branch of createAllTables.
        super(1, "f25a7760ad12bac70995793898f84bab", "120cb470a5035d34df471a009212b6d2");
        this.databaseIndex = 2;
        this.database = recentCallsWidgetSettingsDatabase_Impl;
    }

    /**
     * Binds the delegate to the call record sync database at schema version 1. Index 3 is what the
     * final, unguarded branch of each override handles.
     */
    public WidgetDatabaseOpenCallback(CallRecordSyncDatabase_Impl callRecordSyncDatabase_Impl) {
        // The first string must equal the identity_hash written by the final branch of createAllTables.
        super(1, "aa090c253d9cca4009f53e43008471d1", "bb3476a940b0049fea896d35fbd72fc3");
        this.databaseIndex = 3;
        this.database = callRecordSyncDatabase_Impl;
    }

    /**
     * Runs only the statements for the current index and returns at the end of its branch. CREATE
     * TABLE IF NOT EXISTS leaves an existing table untouched, so running this a second time adds
     * nothing and changes no columns.
     */
    @Override
    public final void createAllTables(SQLiteConnection databaseConnection) {
        int index = this.databaseIndex;
        if (index == 0) {
            // The composite key (widget_id, contact_id) lets one widget hold several contacts but
            // each contact only once. display_name and name_initial are the only nullable columns,
            // and onValidateSchema marks exactly those two with notNull false.
            SQLite.execSQL(databaseConnection, "CREATE TABLE IF NOT EXISTS `cover_screen_widget_contact_update_table` (`widget_id` INTEGER NOT NULL, `widget_type` TEXT NOT NULL, `contact_uri` TEXT NOT NULL, `phone_number` TEXT NOT NULL, `contact_id` INTEGER NOT NULL, `data_id` TEXT NOT NULL, `app_widget_position` INTEGER NOT NULL, `display_name` TEXT, `photo_id` INTEGER NOT NULL, `name_initial` TEXT, PRIMARY KEY(`widget_id`, `contact_id`))");
            SQLite.execSQL(databaseConnection, "CREATE TABLE IF NOT EXISTS `cover_screen_widget_settings` (`widget_id` INTEGER NOT NULL, `bg_color` INTEGER NOT NULL, `bg_opacity` INTEGER NOT NULL, `bg_shape` INTEGER NOT NULL, `has_bg` INTEGER NOT NULL, PRIMARY KEY(`widget_id`))");
            // room_master_table holds a single row with the fixed id 42. INSERT OR REPLACE
            // overwrites that row instead of adding a second one whenever this runs again.
            SQLite.execSQL(databaseConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            SQLite.execSQL(databaseConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '731b8bd215d1295b38b220dc1e915a6d')");
            return;
        }
        if (index == 1) {
            // Same columns and key as the cover screen contact table, minus widget_type. That is
            // why the index 1 expected map has 9 columns rather than 10.
            SQLite.execSQL(databaseConnection, "CREATE TABLE IF NOT EXISTS `widget_contact_update_table` (`widget_id` INTEGER NOT NULL, `contact_uri` TEXT NOT NULL, `phone_number` TEXT NOT NULL, `contact_id` INTEGER NOT NULL, `data_id` TEXT NOT NULL, `app_widget_position` INTEGER NOT NULL, `display_name` TEXT, `photo_id` INTEGER NOT NULL, `name_initial` TEXT, PRIMARY KEY(`widget_id`, `contact_id`))");
            SQLite.execSQL(databaseConnection, "CREATE TABLE IF NOT EXISTS `widget_settings` (`widget_id` INTEGER NOT NULL, `bg_color` INTEGER NOT NULL, `bg_opacity` INTEGER NOT NULL, `bg_shape` INTEGER NOT NULL, `has_bg` INTEGER NOT NULL, PRIMARY KEY(`widget_id`))");
            SQLite.execSQL(databaseConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            SQLite.execSQL(databaseConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4af837b08cee3a3db15fa30e0eeec421')");
            return;
        }
        if (index == 2) {
            // Unlike widget_settings, this table has no has_bg column and lists bg_shape before
            // bg_color. Only the set of columns and their attributes is checked, not their order.
            SQLite.execSQL(databaseConnection, "CREATE TABLE IF NOT EXISTS `recent_calls_widget_settings` (`widget_id` INTEGER NOT NULL, `bg_shape` INTEGER NOT NULL, `bg_color` INTEGER NOT NULL, `bg_opacity` INTEGER NOT NULL, PRIMARY KEY(`widget_id`))");
            SQLite.execSQL(databaseConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            SQLite.execSQL(databaseConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f25a7760ad12bac70995793898f84bab')");
            return;
        }
        // The primary key is path alone, so no two rows can share a path, while calllog_id may
        // repeat. `order` is an SQL keyword and works as a column name only because it is quoted.
        SQLite.execSQL(databaseConnection, "CREATE TABLE IF NOT EXISTS `call_record_sync` (`calllog_id` INTEGER NOT NULL, `path` TEXT NOT NULL, `extras` TEXT NOT NULL, `order` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `stat_key` TEXT NOT NULL, PRIMARY KEY(`path`))");
        SQLite.execSQL(databaseConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(databaseConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa090c253d9cca4009f53e43008471d1')");
    }

    /**
     * Removes only the entity tables of the current index. room_master_table stays, and a later
     * createAllTables overwrites its row 42. IF EXISTS turns a drop of a missing table into a
     * no-op rather than an error.
     */
    @Override
    public final void dropAllTables(SQLiteConnection databaseConnection) {
        int index = this.databaseIndex;
        if (index == 0) {
            SQLite.execSQL(databaseConnection, "DROP TABLE IF EXISTS `cover_screen_widget_contact_update_table`");
            SQLite.execSQL(databaseConnection, "DROP TABLE IF EXISTS `cover_screen_widget_settings`");
        } else if (index == 1) {
            SQLite.execSQL(databaseConnection, "DROP TABLE IF EXISTS `widget_contact_update_table`");
            SQLite.execSQL(databaseConnection, "DROP TABLE IF EXISTS `widget_settings`");
        } else if (index == 2) {
            SQLite.execSQL(databaseConnection, "DROP TABLE IF EXISTS `recent_calls_widget_settings`");
        } else {
            SQLite.execSQL(databaseConnection, "DROP TABLE IF EXISTS `call_record_sync`");
        }
    }

    @Override
    public final void onCreate(SQLiteConnection databaseConnection) {
        int index = this.databaseIndex;
    }

    /**
     * Passes the connection to initInvalidationTracker on the database instance this delegate was
     * built with. Index 0 returns early, and the other three share one if/else chain, with the
     * same effect.
     */
    @Override
    public final void onOpen(SQLiteConnection databaseConnection) {
        int index = this.databaseIndex;
        if (index == 0) {
            ((CoverScreenPeldeVanWidgetDatabase_Impl) this.database).initInvalidationTracker(databaseConnection);
            return;
        }
        if (index == 1) {
            ((PeldeVanWidgetDatabase_Impl) this.database).initInvalidationTracker(databaseConnection);
        } else if (index == 2) {
            ((RecentCallsWidgetSettingsDatabase_Impl) this.database).initInvalidationTracker(databaseConnection);
        } else {
            ((CallRecordSyncDatabase_Impl) this.database).initInvalidationTracker(databaseConnection);
        }
    }

    @Override
    public final void onPreMigrate(SQLiteConnection databaseConnection) {
        int index = this.databaseIndex;
    }

    /**
     * Every branch makes the same call, so the outcome after a migration does not depend on
     * databaseIndex.
     */
    @Override
    public final void onPostMigrate(SQLiteConnection databaseConnection) {
        int index = this.databaseIndex;
        if (index == 0) {
            DBUtil.dropFtsSyncTriggers(databaseConnection);
            return;
        }
        if (index == 1) {
            DBUtil.dropFtsSyncTriggers(databaseConnection);
        } else if (index == 2) {
            DBUtil.dropFtsSyncTriggers(databaseConnection);
        } else {
            DBUtil.dropFtsSyncTriggers(databaseConnection);
        }
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection databaseConnection) {
        // Compares each expected table with the schema read from the connection. The first
        // mismatch returns false with an Expected/Found message, and any later table is then not
        // read. The expected columns must mirror the create statements in createAllTables, or this check returns
        // false.
        int index = this.databaseIndex;
        if (index == 0) {
            HashMap hashMap = new HashMap(10);
            // Column arguments are name, SQL type, NOT NULL flag, position in the primary key (0
            // when not part of it), default value and a final argument that is the same for every
            // column here. widget_id gets position 1 and contact_id position 2, matching PRIMARY
            // KEY(`widget_id`, `contact_id`).
            hashMap.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 1, null, 1));
            hashMap.put("widget_type", new TableInfo.Column("widget_type", "TEXT", true, 0, null, 1));
            hashMap.put("contact_uri", new TableInfo.Column("contact_uri", "TEXT", true, 0, null, 1));
            hashMap.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, 1));
            hashMap.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 2, null, 1));
            hashMap.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, 1));
            hashMap.put("app_widget_position", new TableInfo.Column("app_widget_position", "INTEGER", true, 0, null, 1));
            // False because display_name is declared without NOT NULL. Adding NOT NULL to the
            // create statement without changing this flag would make the table comparison fail.
            hashMap.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, 1));
            hashMap.put("photo_id", new TableInfo.Column("photo_id", "INTEGER", true, 0, null, 1));
            hashMap.put("name_initial", new TableInfo.Column("name_initial", "TEXT", false, 0, null, 1));
            // Empty foreign-key and index sets. The table read from the connection must have none
            // of either for equals to succeed.
            HashSet hashSet = new HashSet(0);
            HashSet hashSet2 = new HashSet(0);
            TableInfo tableInfo = new TableInfo("cover_screen_widget_contact_update_table", hashMap, hashSet, hashSet2);
            // Builds a TableInfo of the same shape from the table as it exists on this connection,
            // so equals compares name, columns, foreign keys and indices.
            TableInfo readTableInfo = TableInfo.read(databaseConnection, "cover_screen_widget_contact_update_table");
            // On a mismatch the settings table is never read. The message gives the table name and
            // its data class, then the expected and the found schema.
            if (!tableInfo.equals(readTableInfo)) {
                return new RoomOpenDelegate.ValidationResult(false, "cover_screen_widget_contact_update_table(com.samsung.android.dialtacts.model.data.widget.CoverScreenPeldeVanWidgetData).\n Expected:\n" + tableInfo + "\n Found:\n" + readTableInfo);
            }
            HashMap hashMap2 = new HashMap(5);
            hashMap2.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 1, null, 1));
            hashMap2.put("bg_color", new TableInfo.Column("bg_color", "INTEGER", true, 0, null, 1));
            hashMap2.put("bg_opacity", new TableInfo.Column("bg_opacity", "INTEGER", true, 0, null, 1));
            hashMap2.put("bg_shape", new TableInfo.Column("bg_shape", "INTEGER", true, 0, null, 1));
            hashMap2.put("has_bg", new TableInfo.Column("has_bg", "INTEGER", true, 0, null, 1));
            HashSet hashSet3 = new HashSet(0);
            HashSet hashSet4 = new HashSet(0);
            TableInfo tableInfo2 = new TableInfo("cover_screen_widget_settings", hashMap2, hashSet3, hashSet4);
            TableInfo readTableInfo2 = TableInfo.read(databaseConnection, "cover_screen_widget_settings");
            // Index 0 returns true only when both of its tables have matched. The message is then
            // null.
            if (tableInfo2.equals(readTableInfo2)) {
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
            return new RoomOpenDelegate.ValidationResult(false, "cover_screen_widget_settings(com.samsung.android.dialtacts.model.data.widget.CoverScreenWidgetSettings).\n Expected:\n" + tableInfo2 + "\n Found:\n" + readTableInfo2);
        }
        if (index == 1) {
            HashMap hashMap3 = new HashMap(9);
            // Same expected columns as index 0 without widget_type. Primary key positions again
            // follow PRIMARY KEY(`widget_id`, `contact_id`), 1 then 2.
            hashMap3.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 1, null, 1));
            hashMap3.put("contact_uri", new TableInfo.Column("contact_uri", "TEXT", true, 0, null, 1));
            hashMap3.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, 1));
            hashMap3.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 2, null, 1));
            hashMap3.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, 1));
            hashMap3.put("app_widget_position", new TableInfo.Column("app_widget_position", "INTEGER", true, 0, null, 1));
            hashMap3.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, 1));
            hashMap3.put("photo_id", new TableInfo.Column("photo_id", "INTEGER", true, 0, null, 1));
            hashMap3.put("name_initial", new TableInfo.Column("name_initial", "TEXT", false, 0, null, 1));
            HashSet hashSet5 = new HashSet(0);
            HashSet hashSet6 = new HashSet(0);
            TableInfo tableInfo3 = new TableInfo("widget_contact_update_table", hashMap3, hashSet5, hashSet6);
            TableInfo readTableInfo3 = TableInfo.read(databaseConnection, "widget_contact_update_table");
            if (!tableInfo3.equals(readTableInfo3)) {
                return new RoomOpenDelegate.ValidationResult(false, "widget_contact_update_table(com.samsung.android.dialtacts.model.data.widget.PeldeVanWidgetData).\n Expected:\n" + tableInfo3 + "\n Found:\n" + readTableInfo3);
            }
            HashMap hashMap4 = new HashMap(5);
            // Expected columns for widget_settings: widget_id is the sole key column at position
            // 1, and all five columns are NOT NULL, as in createAllTables.
            hashMap4.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 1, null, 1));
            hashMap4.put("bg_color", new TableInfo.Column("bg_color", "INTEGER", true, 0, null, 1));
            hashMap4.put("bg_opacity", new TableInfo.Column("bg_opacity", "INTEGER", true, 0, null, 1));
            hashMap4.put("bg_shape", new TableInfo.Column("bg_shape", "INTEGER", true, 0, null, 1));
            hashMap4.put("has_bg", new TableInfo.Column("has_bg", "INTEGER", true, 0, null, 1));
            HashSet hashSet7 = new HashSet(0);
            HashSet hashSet8 = new HashSet(0);
            TableInfo tableInfo4 = new TableInfo("widget_settings", hashMap4, hashSet7, hashSet8);
            TableInfo readTableInfo4 = TableInfo.read(databaseConnection, "widget_settings");
            if (tableInfo4.equals(readTableInfo4)) {
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
            return new RoomOpenDelegate.ValidationResult(false, "widget_settings(com.samsung.android.dialtacts.model.data.widget.PeldeVanWidgetSettings).\n Expected:\n" + tableInfo4 + "\n Found:\n" + readTableInfo4);
        }
        if (index == 2) {
            HashMap hashMap5 = new HashMap(4);
            // The map is keyed by column name, so the puts need not follow the create statement's
            // order. Dropping or adding a column here without doing the same in createAllTables
            // would make validation fail.
            hashMap5.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 1, null, 1));
            hashMap5.put("bg_shape", new TableInfo.Column("bg_shape", "INTEGER", true, 0, null, 1));
            hashMap5.put("bg_color", new TableInfo.Column("bg_color", "INTEGER", true, 0, null, 1));
            hashMap5.put("bg_opacity", new TableInfo.Column("bg_opacity", "INTEGER", true, 0, null, 1));
            HashSet hashSet9 = new HashSet(0);
            HashSet hashSet10 = new HashSet(0);
            TableInfo tableInfo5 = new TableInfo("recent_calls_widget_settings", hashMap5, hashSet9, hashSet10);
            TableInfo readTableInfo5 = TableInfo.read(databaseConnection, "recent_calls_widget_settings");
            if (tableInfo5.equals(readTableInfo5)) {
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
            return new RoomOpenDelegate.ValidationResult(false, "recent_calls_widget_settings(com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData).\n Expected:\n" + tableInfo5 + "\n Found:\n" + readTableInfo5);
        }
        // Reached for index 3. path carries primary key position 1, since the key is path alone,
        // while calllog_id gets 0 even though its name looks like an id.
        HashMap hashMap6 = new HashMap(6);
        hashMap6.put("calllog_id", new TableInfo.Column("calllog_id", "INTEGER", true, 0, null, 1));
        hashMap6.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
        hashMap6.put("extras", new TableInfo.Column("extras", "TEXT", true, 0, null, 1));
        // The expected name is the bare word order. The backquotes in the create statement are SQL
        // quoting, not part of the stored column name.
        hashMap6.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        hashMap6.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        hashMap6.put("stat_key", new TableInfo.Column("stat_key", "TEXT", true, 0, null, 1));
        HashSet hashSet11 = new HashSet(0);
        HashSet hashSet12 = new HashSet(0);
        TableInfo tableInfo6 = new TableInfo("call_record_sync", hashMap6, hashSet11, hashSet12);
        TableInfo readTableInfo6 = TableInfo.read(databaseConnection, "call_record_sync");
        if (tableInfo6.equals(readTableInfo6)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        // Same message layout as the other branches: table name with its data class, then the
        // Expected and Found schemas.
        return new RoomOpenDelegate.ValidationResult(false, "call_record_sync(com.samsung.android.dialtacts.model.manager.callrecord.CallRecordTrackInfo).\n Expected:\n" + tableInfo6 + "\n Found:\n" + readTableInfo6);
    }
}
