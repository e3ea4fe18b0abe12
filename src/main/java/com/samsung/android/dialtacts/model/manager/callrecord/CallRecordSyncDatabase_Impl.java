/*
 * Implements the Room database for the single table call_record_sync. It supplies the shared open
 * delegate, an invalidation tracker on that table, no auto-migrations, and one MultiTypeHandler
 * created on first request and returned unchanged afterwards.
 */
package com.samsung.android.dialtacts.model.manager.callrecord;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import app.common.util.WidgetDatabaseOpenCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.calllog.sync.MultiTypeHandler;

public final class CallRecordSyncDatabase_Impl extends CallRecordSyncDatabase {
    /**
     * Volatile so a thread reading it outside the lock sees a fully constructed handler.
     */
    public volatile MultiTypeHandler _multiTypeHandler;

    @Override
    protected final Map getRequiredTypeConverters() {
        // Maps the DAO class to the type converters it requires; the empty list says it needs
        // none.
        HashMap hashMap = new HashMap();
        hashMap.put(MultiTypeHandler.class, Collections.EMPTY_LIST);
        return hashMap;
    }

    @Override
    protected final RoomOpenDelegate createOpenDelegate() {
        return new WidgetDatabaseOpenCallback(this);
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table and view maps, so change tracking covers only call_record_sync.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "call_record_sync");
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs exist; a fresh empty set is returned each time.
        return new HashSet();
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // No automatic migration steps are declared, so the returned list is empty.
        return new ArrayList();
    }

    @Override // com.samsung.android.dialtacts.model.manager.callrecord.CallRecordSyncDatabase
    public final MultiTypeHandler multiTypeHandler() {
        MultiTypeHandler multiTypeHandler;
        // Returns at once without locking when the handler is already built.
        if (this._multiTypeHandler != null) {
            return this._multiTypeHandler;
        }
        synchronized (this) {
            // The repeated null test inside the lock ensures that when two threads race past the
            // first check, only one MultiTypeHandler is created and both get it.
            if (this._multiTypeHandler == null) {
                this._multiTypeHandler = new MultiTypeHandler(this);
            }
            multiTypeHandler = this._multiTypeHandler;
        }
        return multiTypeHandler;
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
        performClear(false, "call_record_sync");
    }
}
