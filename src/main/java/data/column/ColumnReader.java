/*
 * Contract for reading one column's value as a string from ContentValues.
 */
package data.column;

import android.content.ContentValues;

public interface ColumnReader {
    String readColumn(ContentValues values);
}
