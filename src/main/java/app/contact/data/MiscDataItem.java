/*
 * Reads long values from data9 and data8 and a label from data3. A missing long becomes 0 and a
 * missing label becomes an empty string, so these getters never return null.
 */
package app.contact.data;

import android.content.ContentValues;

public final class MiscDataItem extends DataItem {
    public final long getExtraLong() {
        Long asLong = this.values.getAsLong("data9");
        if (asLong != null) {
            return asLong.longValue();
        }
        return 0L;
    }

    public final long getExtraLongTwo() {
        Long asLong = this.values.getAsLong("data8");
        if (asLong != null) {
            return asLong.longValue();
        }
        return 0L;
    }

    public final String getLabel() {
        String asString = this.values.getAsString("data3");
        return asString != null ? asString : "";
    }

    public MiscDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
