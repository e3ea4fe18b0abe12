/*
 * Implements the Room database for the single table recent_calls_widget_settings. It supplies the
 * shared open delegate, an invalidation tracker watching that table, no auto-migrations, and one
 * lazily built RecentCallsWidgetDaoHolder that every later call reuses.
 */
package com.samsung.android.dialtacts.model.internal.recentcalls;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.common.util.WidgetDatabaseOpenCallback;

import app.widget.recent.RecentCallsWidgetDaoHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecentCallsWidgetSettingsDatabase_Impl extends RecentCallsWidgetSettingsDatabase {
    /**
     * Volatile so the unlocked first read in recentCallsWidgetDao sees a fully built holder that
     * another thread published.
     */
    public volatile RecentCallsWidgetDaoHolder _recentCallsWidgetDao;

    @Override
    protected final Map getRequiredTypeConverters() {
        // Room reads this as a map from each DAO class to the type converters it needs; the empty
        // list means none.
        HashMap hashMap = new HashMap();
        hashMap.put(RecentCallsWidgetDaoHolder.class, Collections.EMPTY_LIST);
        return hashMap;
    }

    @Override
    protected final RoomOpenDelegate createOpenDelegate() {
        return new WidgetDatabaseOpenCallback(this);
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // The two empty maps declare no shadow tables and no views, so only the named table is
        // watched for changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "recent_calls_widget_settings");
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // A new empty set on each call: no auto-migration specs are declared.
        return new HashSet();
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // Likewise empty: Room has no automatic migration steps to run for this database.
        return new ArrayList();
    }

    @Override // com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsDatabase
    public final RecentCallsWidgetDaoHolder recentCallsWidgetDao() {
        RecentCallsWidgetDaoHolder recentCallsWidgetDao;
        // Fast path: once the holder exists it is returned without taking the lock.
        if (this._recentCallsWidgetDao != null) {
            return this._recentCallsWidgetDao;
        }
        synchronized (this) {
            // Checked again under the lock so two threads that both saw null do not each create a
            // holder; the first one in builds it and the second reuses it.
            if (this._recentCallsWidgetDao == null) {
                this._recentCallsWidgetDao = new RecentCallsWidgetDaoHolder(this);
            }
            recentCallsWidgetDao = this._recentCallsWidgetDao;
        }
        return recentCallsWidgetDao;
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
        performClear(false, "recent_calls_widget_settings");
    }
}
