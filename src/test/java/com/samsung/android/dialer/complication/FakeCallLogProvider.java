/*
 * Stands in for the call log content provider in Robolectric tests. install creates an in-memory
 * SQLite database with a calls table and registers this provider under the call log authority.
 * addCall writes rows into that table, and query passes the caller's projection, selection and
 * order straight to it. install must run before addCall or any query, since both use the database
 * it creates.
 */
package com.samsung.android.dialer.complication;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import org.robolectric.Robolectric;

/** The device's call log for the tests: a calls table in memory that answers the app's selections. */
public class FakeCallLogProvider extends ContentProvider {
    /**
     * Static so the test helpers and the provider instance Robolectric creates read and write the
     * same table; each install replaces it, so earlier rows are gone.
     */
    private static SQLiteDatabase db;

    /** Registers the provider under the call log authority with an empty calls table. */
    public static void install() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, new INTEGER, date INTEGER)");
        Robolectric.setupContentProvider(FakeCallLogProvider.class, CallLog.AUTHORITY);
    }

    /**
     * Each row is dated with the current clock, and the new flag is stored as 1 or 0.
     */
    public static void addCall(String number, int type, boolean isNew) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.NEW, isNew ? 1 : 0);
        values.put(CallLog.Calls.DATE, System.currentTimeMillis());
        db.insert("calls", null, values);
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("calls", projection, selection, args, null, null, order);
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
