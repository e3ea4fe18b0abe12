/*
 * Wraps an Android Cursor, passing every Cursor call straight to it. It adds getTypedData, which
 * turns the current row into an object with a mapper Function and caches that object by row
 * position. It is also Iterable through CursorIterator, which moves the wrapped cursor and reads
 * getTypedData. A null cursor given to the mapper constructor is replaced by an empty one-column
 * MatrixCursor, so callers can still iterate without null checks. close releases both the cursor
 * and the cache.
 */
package com.samsung.android.dialtacts.model.data;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import app.Logger2;
import sparse.DataCache;
import sparse.ResourceSparseArray;

import java.util.Iterator;
import java.util.function.Function;

public class DataCursor implements Iterable, Cursor {
    /**
     * A per-position result cache. It is set only by the mapper and no-arg constructors and is
     * null again after close, so getTypedData must not run after close.
     */
    public DataCache dataCache;
    /**
     * Applied to this DataCursor itself, so it reads the row at whatever position the wrapped
     * cursor is on.
     */
    public Function dataMapper;
    public final Cursor cursor;

    /**
     * Leaves dataMapper and dataCache null, so callers must set both before calling getTypedData.
     */
    public DataCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public DataCursor(Cursor cursor, Function mapper) {
        // The empty MatrixCursor has one column with an empty name and no rows, so getCount is 0
        // and CursorIterator reports no elements.
        this(cursor != null ? cursor : new MatrixCursor(new String[]{""}));
        if (cursor == null) {
            Logger2.logWarning("DataCursor", "Using dummy cursor");
        }
        this.dataMapper = mapper;
        DataCache newCache = new ResourceSparseArray();
        DataCache oldCache = this.dataCache;
        if (oldCache != null) {
            ((ResourceSparseArray) oldCache).clear();
        }
        this.dataCache = newCache;
    }

    @Override
    public final void close() {
        // The cursor is closed first, then the cache is cleared and dropped so that the mapped
        // objects are no longer held.
        closeCursor();
        DataCache oldCache = this.dataCache;
        if (oldCache != null) {
            ((ResourceSparseArray) oldCache).clear();
        }
        this.dataCache = null;
    }

    public final void closeCursor() {
        this.cursor.close();
    }

    @Override
    public final void copyStringToBuffer(int i, CharArrayBuffer charArrayBuffer) {
        this.cursor.copyStringToBuffer(i, charArrayBuffer);
    }

    @Override
    public final void deactivate() {
        this.cursor.deactivate();
    }

    @Override
    public final byte[] getBlob(int i) {
        return this.cursor.getBlob(i);
    }

    @Override
    public final int getColumnCount() {
        return this.cursor.getColumnCount();
    }

    @Override
    public final int getColumnIndex(String str) {
        return this.cursor.getColumnIndex(str);
    }

    @Override
    public final int getColumnIndexOrThrow(String str) {
        return this.cursor.getColumnIndexOrThrow(str);
    }

    @Override
    public final String getColumnName(int i) {
        return this.cursor.getColumnName(i);
    }

    @Override
    public final String[] getColumnNames() {
        return this.cursor.getColumnNames();
    }

    @Override
    public final int getCount() {
        return this.cursor.getCount();
    }

    @Override
    public final double getDouble(int i) {
        return this.cursor.getDouble(i);
    }

    @Override
    public final Bundle getExtras() {
        return this.cursor.getExtras();
    }

    @Override
    public final float getFloat(int i) {
        return this.cursor.getFloat(i);
    }

    @Override
    public final int getInt(int i) {
        return this.cursor.getInt(i);
    }

    @Override
    public final long getLong(int i) {
        return this.cursor.getLong(i);
    }

    @Override
    public final Uri getNotificationUri() {
        return this.cursor.getNotificationUri();
    }

    @Override
    public final int getPosition() {
        return this.cursor.getPosition();
    }

    @Override
    public final short getShort(int i) {
        return this.cursor.getShort(i);
    }

    @Override
    public final String getString(int i) {
        return this.cursor.getString(i);
    }

    @Override
    public final int getType(int i) {
        return this.cursor.getType(i);
    }

    @Override
    public final boolean getWantsAllOnMoveCalls() {
        return this.cursor.getWantsAllOnMoveCalls();
    }

    // Maps the current row once and caches the result by cursor position.
    public final Object getTypedData() {
        int position = this.cursor.getPosition();
        Object obj = ((ResourceSparseArray) this.dataCache).get(position);
        // A null lookup means either not yet mapped or mapped to null. A row whose mapper returns
        // null is therefore mapped again on every call.
        if (obj == null) {
            try {
                // The cache is keyed only by position. After requery or other changes to the
                // underlying data, earlier positions keep returning their old objects until close.
                obj = this.dataMapper.apply(this);
                ((ResourceSparseArray) this.dataCache).put(position, obj);
            } catch (Throwable th) {
                Logger2.logError("DataCursor", "getTypedData : " + th.getMessage());
                return null;
            }
        }
        return obj;
    }

    @Override
    public final boolean isAfterLast() {
        return this.cursor.isAfterLast();
    }

    @Override
    public final boolean isBeforeFirst() {
        return this.cursor.isBeforeFirst();
    }

    @Override
    public final boolean isClosed() {
        return this.cursor.isClosed();
    }

    @Override
    public final boolean isFirst() {
        return this.cursor.isFirst();
    }

    @Override
    public final boolean isLast() {
        return this.cursor.isLast();
    }

    @Override
    public final boolean isNull(int i) {
        return this.cursor.isNull(i);
    }

    @Override
    public final Iterator iterator() {
        // Each call makes a new iterator over the same cursor, so two iterators used together
        // advance one shared position.
        return new CursorIterator(this);
    }

    @Override
    public final boolean move(int i) {
        return this.cursor.move(i);
    }

    @Override
    public final boolean moveToFirst() {
        return this.cursor.moveToFirst();
    }

    @Override
    public final boolean moveToLast() {
        return this.cursor.moveToLast();
    }

    @Override
    public final boolean moveToNext() {
        return this.cursor.moveToNext();
    }

    @Override
    public final boolean moveToPosition(int i) {
        return this.cursor.moveToPosition(i);
    }

    @Override
    public final boolean moveToPrevious() {
        return this.cursor.moveToPrevious();
    }

    @Override
    public final void registerContentObserver(ContentObserver contentObserver) {
        this.cursor.registerContentObserver(contentObserver);
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
        this.cursor.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public final boolean requery() {
        // Only the wrapped cursor is requeried; dataCache keeps the objects mapped before.
        return this.cursor.requery();
    }

    @Override
    public final Bundle respond(Bundle bundle) {
        return this.cursor.respond(bundle);
    }

    @Override
    public final void setExtras(Bundle bundle) {
        this.cursor.setExtras(bundle);
    }

    @Override
    public final void setNotificationUri(ContentResolver contentResolver, Uri uri) {
        this.cursor.setNotificationUri(contentResolver, uri);
    }

    @Override
    public final void unregisterContentObserver(ContentObserver contentObserver) {
        this.cursor.unregisterContentObserver(contentObserver);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        this.cursor.unregisterDataSetObserver(dataSetObserver);
    }

    /**
     * Builds a DataCursor with no rows and a mapper that always returns null. Callers get a
     * usable, empty iterable instead of null.
     */
    public DataCursor() {
        this(new MatrixCursor(new String[]{""}));
        Logger2.logWarning("DataCursor", "Using dummy cursor");
        // The dummy has no rows to map, so every row maps to null.
        this.dataMapper = (Function<Cursor, Object>) row -> null;
        DataCache newCache = new ResourceSparseArray();
        if (this.dataCache != null) {
            ((ResourceSparseArray) this.dataCache).clear();
        }
        this.dataCache = newCache;
    }
}
