package app.contact.data;

import android.content.ContentValues;

/**
 * The instant messaging row (vnd.android.cursor.item/im): the handle, its protocol and the
 * custom protocol name, read from the columns ContactsContract.CommonDataKinds.Im defines.
 */
public final class ImDataItem extends DataItem {
    public ImDataItem(ContentValues contentValues) {
        super(contentValues);
    }

    public final String getData() {
        return this.values.getAsString("data1");
    }

    public final Integer getProtocol() {
        return this.values.getAsInteger("data5");
    }

    public final String getCustomProtocol() {
        return this.values.getAsString("data6");
    }
}
