package app.contact.data;

import android.content.ContentValues;

/**
 * Keeps all DataItem behavior unchanged.
 */
public final class SipAddressDataItem extends DataItem {
    public SipAddressDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
