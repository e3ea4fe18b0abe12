/*
 * Each getter reads one generic data column of the row as a string through the values the DataItem
 * base keeps, so a column the row lacks comes back as null rather than failing.
 */
package app.contact.data;

import android.content.ContentValues;

/**
 * The structured name row (vnd.android.cursor.item/name): the name parts and their phonetic
 * forms, read from the columns ContactsContract.CommonDataKinds.StructuredName defines.
 */
public final class StructuredNameDataItem extends DataItem {
    public StructuredNameDataItem(ContentValues contentValues) {
        super(contentValues);
    }

    /**
     * The plain name parts sit in data2 to data6 in the order given, family, prefix, middle,
     * suffix.
     */
    public final String getGivenName() {
        return this.values.getAsString("data2");
    }

    public final String getFamilyName() {
        return this.values.getAsString("data3");
    }

    public final String getPrefix() {
        return this.values.getAsString("data4");
    }

    public final String getMiddleName() {
        return this.values.getAsString("data5");
    }

    public final String getSuffix() {
        return this.values.getAsString("data6");
    }

    /**
     * The phonetic parts use data7 to data9 with middle before family, unlike the plain parts.
     */
    public final String getPhoneticGivenName() {
        return this.values.getAsString("data7");
    }

    public final String getPhoneticMiddleName() {
        return this.values.getAsString("data8");
    }

    public final String getPhoneticFamilyName() {
        return this.values.getAsString("data9");
    }
}
