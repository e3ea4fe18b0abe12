/*
 * Walks a DataCursor as a java.util.Iterator. Each next advances the wrapped cursor one row and
 * returns that row's mapped object from getTypedData. Both methods turn any exception into a quiet
 * end: hasNext gives false and next gives null.
 */
package com.samsung.android.dialtacts.model.data;

import java.util.Iterator;

public final class CursorIterator implements Iterator {
    /**
     * Iteration moves this cursor's own position, so other users of the same DataCursor see it
     * move.
     */
    public final DataCursor dataCursor;

    public CursorIterator(DataCursor dataCursor) {
        this.dataCursor = dataCursor;
    }

    @Override
    public final boolean hasNext() {
        DataCursor dataCursor = this.dataCursor;
        try {
            // An empty cursor, or one already on or past its last row, has no next element.
            if (dataCursor.cursor.getCount() <= 0) {
                return false;
            }
            // With 3 rows and position -1, before the first row, this gives true. At position 2 it
            // gives false, since 2 is not less than 3 - 1.
            return dataCursor.cursor.getPosition() < dataCursor.cursor.getCount() - 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final Object next() {
        DataCursor dataCursor = this.dataCursor;
        Object obj = null;
        try {
            // The move comes before the read, so iteration starts from the row after the cursor's
            // current position. Rows at or before it are skipped.
            dataCursor.moveToNext();
            return dataCursor.getTypedData();
        } catch (Exception e) {
            return obj;
        }
    }
}
