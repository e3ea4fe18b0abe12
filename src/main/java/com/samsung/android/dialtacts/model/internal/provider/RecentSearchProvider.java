/*
 * Exposes the single SQLite table recent_search through the ContentProvider interface. onCreate
 * builds the database helper, and query, insert, update and delete each open the database through
 * it and pass the caller's projection, selection, arguments and values straight to that table. The
 * uri argument picks nothing, so every operation acts on the same table.
 */
package com.samsung.android.dialtacts.model.internal.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.Logger2;

import logging.LogHelper;

import app.parcel4.StringFormatter;

import searchdb.RecentSearchDatabaseHelper;

import contract.RecentSearchUri;

public class RecentSearchProvider extends ContentProvider {
    public RecentSearchDatabaseHelper dbHelper;

    @Override // android.content.ContentProvider
    public final int delete(Uri uri, String str, String[] strArr) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        // Returns the count of rows removed; a null selection removes every row in the table.
        return writableDatabase.delete("recent_search", str, strArr);
    }

    @Override // android.content.ContentProvider
    public final String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override // android.content.ContentProvider
    public final Uri insert(Uri uri, ContentValues contentValues) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        long insert = writableDatabase.insert("recent_search", null, contentValues);
        // SQLiteDatabase.insert returns -1 when the row is not written, which lands in the
        // exception; a new row id of 7 instead yields CONTENT_URI with /7 appended.
        if (insert > 0) {
            return ContentUris.withAppendedId(RecentSearchUri.CONTENT_URI, insert);
        }
        throw new SQLException(StringFormatter.format(uri, "Failed to insert row into "));
    }

    @Override // android.content.ContentProvider
    public final boolean onCreate() {
        Logger2.info("RecentSearchProvider", "onCreate");
        // Android calls onCreate before any data method, so dbHelper is set by the time query,
        // insert, update or delete run.
        this.dbHelper = new RecentSearchDatabaseHelper(getContext(), "recent_search.db", null, 3, 1);
        return true;
    }

    @Override // android.content.ContentProvider
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        LogHelper.logUri(uri, "query - uri : ", "RecentSearchProvider");
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        // No grouping or having clause is applied; str2 is used as the sort order.
        return readableDatabase.query("recent_search", strArr, str, strArr2, null, null, str2);
    }

    @Override // android.content.ContentProvider
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        return writableDatabase.update("recent_search", contentValues, str, strArr);
    }
}
