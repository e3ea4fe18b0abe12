package app.contact.data;

import android.content.ContentValues;

public final class LongDataItem extends DataItem {
    /**
     * data13 holds the number as text. parseLong throws on non-numeric text, and a missing value
     * gives 0.
     */
    public final long getLongValue() {
        String asString = this.values.getAsString("data13");
        if (asString != null) {
            return Long.parseLong(asString);
        }
        return 0L;
    }

    public LongDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
