/*
 * Declares one operation: read a String out of a ContentValues set.
 */
package db.column;

import android.content.ContentValues;

public interface ValueReader {
    String readValue(ContentValues contentValues);
}
