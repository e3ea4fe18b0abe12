/*
 * Keeps a data row's values and its mimetype, which is read once at construction, so later edits
 * to values do not update mimeType.
 */
package app.contact.data;

import android.content.ContentValues;

public final class RawDataRow {
    public final ContentValues values;
    public final String mimeType;

    public RawDataRow(ContentValues contentValues) {
        this.values = contentValues;
        this.mimeType = contentValues.getAsString("mimetype");
    }
}
