/*
 * Reads an email row's address from data1, its type from data2 and its custom label from data3,
 * all from the wrapped values.
 */
package app.contact.data;

import android.content.ContentValues;

import app.Logger2;

public final class EmailDataItem extends DataItem {
    public final String getAddress() {
        return this.values.getAsString("data1");
    }

    public final int getAddressType() {
        // A missing type is logged and returned as -1.
        Integer asInteger = this.values.getAsInteger("data2");
        if (asInteger == null) {
            Logger2.error("EmailDataItem", "invalid type");
            return -1;
        }
        return asInteger.intValue();
    }

    /** The custom label (Email.LABEL), used when the type is TYPE_CUSTOM. */
    public final String getLabel() {
        return this.values.getAsString("data3");
    }

    public EmailDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
