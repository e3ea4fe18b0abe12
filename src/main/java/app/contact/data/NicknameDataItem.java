/*
 * Data row whose getName returns the data1 column, or null when it is absent.
 */
package app.contact.data;

import android.content.ContentValues;

public final class NicknameDataItem extends DataItem {
    public NicknameDataItem(ContentValues contentValues) {
        super(contentValues);
    }

    public final String getName() {
        return this.values.getAsString("data1");
    }
}
