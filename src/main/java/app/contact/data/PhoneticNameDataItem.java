/*
 * Reads a row's primary value from data1 and its secondary value from data4. Each is null when its
 * column is missing.
 */
package app.contact.data;

import android.content.ContentValues;

public final class PhoneticNameDataItem extends DataItem {
    public final String getPrimaryValue() {
        return this.values.getAsString("data1");
    }

    public final String getSecondaryValue() {
        return this.values.getAsString("data4");
    }

    public PhoneticNameDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
