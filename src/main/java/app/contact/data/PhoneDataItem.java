package app.contact.data;

import android.content.ContentValues;

import app.columns.DataKind;

public final class PhoneDataItem extends DataItem {
    public final String getLabel() {
        return this.values.getAsString("data3");
    }

    public final String getNumber() {
        return this.values.getAsString("data1");
    }

    public final Integer getNumberType() {
        return this.values.getAsInteger("data2");
    }

    /**
     * Prefers the formattedPhoneNumber value over the raw number in data1. The DataKind argument
     * is ignored.
     */
    @Override
    public final String getDisplayName(DataKind dataKind) {
        String asString = this.values.getAsString("formattedPhoneNumber");
        if (asString != null) {
            return asString;
        }
        return getNumber();
    }

    public PhoneDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
