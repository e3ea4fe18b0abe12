package app.contact.data;

import android.content.ContentValues;

/**
 * Keeps all DataItem behavior unchanged.
 */
public final class OrganizationDataItem extends DataItem {
    public OrganizationDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
