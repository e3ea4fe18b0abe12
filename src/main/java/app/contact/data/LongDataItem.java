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

    /** The profile card's photo (data2). */
    public final String getData2() {
        return this.values.getAsString("data2");
    }

    /** The profile card's background (data3). */
    public final String getData3() {
        return this.values.getAsString("data3");
    }

    /** The profile card's name (data14). */
    public final String getData14() {
        return this.values.getAsString("data14");
    }

    /** The profile card's raw bytes (data15). */
    public final byte[] getData15() {
        return this.values.getAsByteArray("data15");
    }
}
