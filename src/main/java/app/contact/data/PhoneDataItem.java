package app.contact.data;

import android.content.ContentValues;

import app.columns.DataKind;
import app.PhoneNumbers;

public final class PhoneDataItem extends DataItem {
    public final String getLabel() {
        return this.values.getAsString("data3");
    }

    public final String getNumber() {
        return this.values.getAsString("data1");
    }

    /**
     * The SIM-storage indicator of the number: data5, "1" for a number stored on the SIM (as the
     * profile's set-as-primary path reads it, PrimaryCallable); null when the row has none.
     */
    public final String getIndicator() {
        return this.values.getAsString("data5");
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

    /**
     * Stores the number formatted for the given country ISO as formattedPhoneNumber, which
     * getDisplayName prefers. An item without a number is left unchanged.
     */
    public final void updateValue(String countryIso) {
        String number = getNumber();
        if (number != null) {
            this.values.put("formattedPhoneNumber", PhoneNumbers.formatNumberWithFormatter(number, countryIso));
        }
    }
}
