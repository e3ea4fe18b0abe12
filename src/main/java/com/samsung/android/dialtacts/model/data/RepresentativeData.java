/*
 * Pairs a phone number or email with its data id; equality and hashing use both fields.
 */
package com.samsung.android.dialtacts.model.data;

public final class RepresentativeData {
    public String phoneOrEmail;
    public long dataId;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RepresentativeData)) {
            return false;
        }
        RepresentativeData other = (RepresentativeData) obj;
        other.getClass();
        String str = this.phoneOrEmail;
        String str2 = other.phoneOrEmail;
        // Null-safe comparison: two null values count as equal.
        if (str == null ? str2 != null : !str.equals(str2)) {
            return false;
        }
        if (this.dataId != other.dataId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.phoneOrEmail;
        // A null phoneOrEmail contributes 43, giving (43 + 59) * 59 = 6018; with dataId 5 the
        // result is 6023.
        int hashCode = ((str == null ? 43 : str.hashCode()) + 59) * 59;
        long dataId = this.dataId;
        // Folds the 64-bit id into 32 bits by XORing its high and low halves.
        return hashCode + ((int) ((dataId >>> 32) ^ dataId));
    }

    @Override
    public final String toString() {
        return "RepresentitiveData(phoneOrEmail=" + this.phoneOrEmail + ", data_id=" + this.dataId + ")";
    }
}
