/*
 * Holds the columns of one phone-number data row. Equality and hash depend only on number, so
 * items with the same number but different ids, accounts or contacts count as equal and collapse
 * to one in a set.
 */
package com.samsung.android.dialtacts.model.data;

import android.text.TextUtils;

public final class PhoneNumberItem {
    public long dataId;
    public String number;
    public String accountType;
    public int labelType;
    public String type;
    public String formattedNumber;
    public int superPrimary;
    public int primary;
    public String mimeType;
    public long timeUsed;
    /** The data row's data set (data_set), read with the account type. */
    public String dataSet;
    /** The contact the number belongs to (contact_id). */
    public long contactId;

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PhoneNumberItem) {
            return TextUtils.equals(this.number, ((PhoneNumberItem) obj).number);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null number hashes to 0, which matches equals treating two null numbers as equal.
        return this.number != null ? this.number.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "PhoneNumberItem(dataId=" + this.dataId + ", number=" + this.number + ", accountType=" + this.accountType + ", labelType=" + this.labelType + ", type=" + this.type + ", formattedNumber=" + this.formattedNumber + ", isSuperPrimary=" + this.superPrimary + ", isPrimary=" + this.primary + ", mimeType=" + this.mimeType + ", timeUsed=" + this.timeUsed + ")";
    }
}
