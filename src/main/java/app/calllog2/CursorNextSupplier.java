/*
 * Wraps a Cursor as a no-argument function that steps it one row per call, so a caller can pull
 * rows until the result is null.
 */
package app.calllog2;

import android.database.Cursor;

import kotlin.jvm.functions.Function0;

public final class CursorNextSupplier implements Function0 {
    /**
     * Stored so invoke can pick a branch, but every branch behaves the same.
     */
    public final int kind;

    public final Cursor cursor;

    public CursorNextSupplier(Cursor cursor, int kind) {
        this.kind = kind;
        this.cursor = cursor;
    }

    // Advances the cursor and returns it, or null once it is exhausted.
    @Override
    public final Object invoke() {
        // The returned value is the same Cursor object each time, now on the next row, so a caller
        // must read that row before calling again; once moveToNext fails, later calls keep
        // returning null.
        switch (this.kind) {
            case 0:
                return !this.cursor.moveToNext() ? null : this.cursor;
            case 1:
                return !this.cursor.moveToNext() ? null : this.cursor;
            case 2:
                return !this.cursor.moveToNext() ? null : this.cursor;
            case 3:
                return !this.cursor.moveToNext() ? null : this.cursor;
            case 4:
                return !this.cursor.moveToNext() ? null : this.cursor;
            case 5:
                return !this.cursor.moveToNext() ? null : this.cursor;
            case 6:
                return !this.cursor.moveToNext() ? null : this.cursor;
            case 7:
                return !this.cursor.moveToNext() ? null : this.cursor;
            default:
                return !this.cursor.moveToNext() ? null : this.cursor;
        }
    }
}
