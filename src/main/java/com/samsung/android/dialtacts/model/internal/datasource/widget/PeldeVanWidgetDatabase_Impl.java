package com.samsung.android.dialtacts.model.internal.datasource.widget;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.common.util.WidgetDatabaseOpenCallback;

import util.CloseUtils;
import com.samsung.android.dialtacts.model.internal.widget.PeldeVanWidgetDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PeldeVanWidgetDatabase_Impl extends PeldeVanWidgetDatabase {
    @Override
    protected final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        List list = Collections.EMPTY_LIST;
        // A second DAO entry (widgetdata.FeatureFlags, a DAO class that exists under no name) stands in
        // PeldeVanWidgetDatabase_ImplLegacyMembers.java; its converter list was empty.
        hashMap.put(CloseUtils.class, list);
        return hashMap;
    }

    @Override
    protected final RoomOpenDelegate createOpenDelegate() {
        return new WidgetDatabaseOpenCallback(this);
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // Only these two tables are tracked, and both maps are empty. A table missing here will
        // not signal changes to observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "widget_contact_update_table", "widget_settings");
    }

    /**
     * getRequiredAutoMigrationSpecs and getAutoMigrations hand back a fresh empty collection on every call.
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
        performClear(false, "widget_contact_update_table", "widget_settings");
    }
}
