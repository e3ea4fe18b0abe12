package com.samsung.android.dialtacts.model.internal.datasource.coverscreenwidget;

import androidx.room.InvalidationTracker;
import com.samsung.android.dialtacts.model.internal.coverscreenwidget.CoverScreenPeldeVanWidgetDatabase;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.common.util.AppUtils;
import app.common.util.DataUsageUtils;
import app.common.util.WidgetDatabaseOpenCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CoverScreenPeldeVanWidgetDatabase_Impl extends CoverScreenPeldeVanWidgetDatabase {
    @Override
    protected final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        List list = Collections.EMPTY_LIST;
        hashMap.put(DataUsageUtils.class, list);
        hashMap.put(AppUtils.class, list);
        return hashMap;
    }

    @Override
    protected final RoomOpenDelegate createOpenDelegate() {
        return new WidgetDatabaseOpenCallback(this);
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // Only these two tables are tracked, with no shadow tables or views (both maps are empty).
        // A table left off this list will not signal changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "cover_screen_widget_contact_update_table", "cover_screen_widget_settings");
    }

    /**
     * getRequiredAutoMigrationSpecs and getAutoMigrations build a new empty collection on every call instead of sharing one.
     */
    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    /**
     * Lets the open delegate (WidgetDatabaseOpenCallback, in another package) start invalidation
     * tracking on the connection it has just opened.
     */
    public final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    /** Empties the tables the invalidation tracker watches (Room's generated clearAllTables; no foreign keys). */
    @Override
    public final void clearAllTables() {
        performClear(false, "cover_screen_widget_contact_update_table", "cover_screen_widget_settings");
    }
}
