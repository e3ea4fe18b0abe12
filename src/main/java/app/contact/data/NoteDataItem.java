/*
 * Data row whose getNote returns the data1 column, or null when it is absent.
 */
package app.contact.data;

import android.content.ContentValues;

public final class NoteDataItem extends DataItem {
    public NoteDataItem(ContentValues contentValues) {
        super(contentValues);
    }

    public final String getNote() {
        return this.values.getAsString("data1");
    }
}
