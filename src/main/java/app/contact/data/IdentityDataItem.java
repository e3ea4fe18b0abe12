/*
 * Data row type that adds nothing beyond the DataItem base class.
 */
package app.contact.data;

import android.content.ContentValues;

public final class IdentityDataItem extends DataItem {
    public IdentityDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
