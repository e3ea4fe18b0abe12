package app.contact.data;

import android.content.ContentValues;

/**
 * Keeps all DataItem behavior unchanged.
 */
public final class PhotoDataItem extends DataItem {
    public PhotoDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
