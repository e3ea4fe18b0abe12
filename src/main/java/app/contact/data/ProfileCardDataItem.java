package app.contact.data;

import android.content.ContentValues;

/**
 * The profile card row (vnd.sec.cursor.item/profile_card): data1 holds the card settings json,
 * data2 the photo, data3 the background, data13 the update time in milliseconds, data14 the
 * name and data15 the raw bytes.
 */
public final class ProfileCardDataItem extends DataItem {
    public ProfileCardDataItem(ContentValues contentValues) {
        super(contentValues);
    }

    /** The card settings json (data1). */
    public final String getValue() {
        return getData1();
    }

    public final String getData2() {
        return this.values.getAsString("data2");
    }

    public final String getData3() {
        return this.values.getAsString("data3");
    }

    public final String getData14() {
        return this.values.getAsString("data14");
    }

    public final byte[] getData15() {
        return this.values.getAsByteArray("data15");
    }

    /** The card's update time (data13, written as a millisecond string); throws NumberFormatException if unparsable. */
    public final long getTimestamp() {
        return Long.parseLong(this.values.getAsString("data13"));
    }
}
