package app.contact.data;

import android.content.ContentValues;

/**
 * Keeps all DataItem behavior unchanged.
 */
public final class PhotoDataItem extends DataItem {
    public PhotoDataItem(ContentValues contentValues) {
        super(contentValues);
    }

    /** The photo's bytes: the row's data15 blob (null when the row has none). */
    public final byte[] getPhotoBytes() {
        return this.values.getAsByteArray("data15");
    }
}
