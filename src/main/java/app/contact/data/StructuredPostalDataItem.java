package app.contact.data;

import android.content.ContentValues;

/**
 * A postal address row (vnd.android.cursor.item/postal-address_v2). Its readers use the row's
 * values directly (data3 the custom label, data13 set for addresses from the mobile service), so
 * it keeps all DataItem behavior unchanged.
 */
public final class StructuredPostalDataItem extends DataItem {
    public StructuredPostalDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
