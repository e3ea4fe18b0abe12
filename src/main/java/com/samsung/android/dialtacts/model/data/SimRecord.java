/*
 * A mutable record of one SIM phonebook entry: a name, several numbers, an email, an index and a
 * list position. equals compares the eight string fields through CommonUtils.equalsNullSafe, after
 * turning each null into "". hashCode treats null as 0, and "".hashCode() is 0 as well, so values
 * that equals treats as the same also hash the same. position is left out of both, so two records
 * at different positions with the same fields are equal. toString does include position.
 */
package com.samsung.android.dialtacts.model.data;

import app.factory3.CommonUtils;

public final class SimRecord {

    public String anrANumber;

    public String anrBNumber;

    public String anrCNumber;

    public String anrNumber;

    public String email;

    public String index;

    public String name;

    public String number;

    /**
     * Boxed, so it can be null. It is excluded from equals and hashCode and shown only by
     * toString.
     */
    public Integer position;

    @Override
    public final boolean equals(Object obj) {
        String str;
        String str2;
        boolean z = false;
        // instanceof is false for null, so equals(null) returns false before any field is read.
        if (!(obj instanceof SimRecord)) {
            return false;
        }
        String str3 = this.name;
        if (str3 == null) {
            // Replacing null with "" makes a null name equal to an empty name. Each field below is
            // handled the same way.
            str = "";
        } else {
            str = str3;
        }
        SimRecord simRecord = (SimRecord) obj;
        String str4 = simRecord.name;
        if (str4 == null) {
            str2 = "";
        } else {
            str2 = str4;
        }
        if (!CommonUtils.equalsNullSafe(str, str2)) {
            return false;
        }
        String str5 = this.number;
        if (str5 == null) {
            str5 = "";
        }
        String str6 = simRecord.number;
        if (str6 == null) {
            str6 = "";
        }
        if (!CommonUtils.equalsNullSafe(str5, str6)) {
            return false;
        }
        String str7 = this.email;
        if (str7 == null) {
            str7 = "";
        }
        String str8 = simRecord.email;
        if (str8 == null) {
            str8 = "";
        }
        if (!CommonUtils.equalsNullSafe(str7, str8)) {
            return false;
        }
        String str9 = this.index;
        if (str9 == null) {
            str9 = "";
        }
        String str10 = simRecord.index;
        if (str10 == null) {
            str10 = "";
        }
        if (!CommonUtils.equalsNullSafe(str9, str10)) {
            return false;
        }
        String str11 = this.anrNumber;
        if (str11 == null) {
            str11 = "";
        }
        String str12 = simRecord.anrNumber;
        if (str12 == null) {
            str12 = "";
        }
        if (!CommonUtils.equalsNullSafe(str11, str12)) {
            return false;
        }
        String str13 = this.anrANumber;
        if (str13 == null) {
            str13 = "";
        }
        String str14 = simRecord.anrANumber;
        if (str14 == null) {
            str14 = "";
        }
        if (!CommonUtils.equalsNullSafe(str13, str14)) {
            return false;
        }
        String str15 = this.anrBNumber;
        if (str15 == null) {
            str15 = "";
        }
        String str16 = simRecord.anrBNumber;
        if (str16 == null) {
            str16 = "";
        }
        if (!CommonUtils.equalsNullSafe(str15, str16)) {
            return false;
        }
        String str17 = this.anrCNumber;
        if (str17 == null) {
            str17 = "";
        }
        String str18 = simRecord.anrCNumber;
        if (str18 == null) {
            str18 = "";
        }
        // The last field decides the result directly, since every earlier mismatch has already
        // returned false.
        if (CommonUtils.equalsNullSafe(str17, str18)) {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        String str = this.name;
        int i = 0;
        // 527 is 17 * 31, the usual seed-times-multiplier start. A null or "" name both leave it
        // at 527.
        int i2 = (str == null ? 0 : str.hashCode()) + 527;
        String str2 = this.number;
        int i3 = (i2 * 31) + (str2 == null ? 0 : str2.hashCode());
        String str3 = this.email;
        int i4 = (i3 * 31) + (str3 == null ? 0 : str3.hashCode());
        String str4 = this.index;
        int i5 = (i4 * 31) + (str4 == null ? 0 : str4.hashCode());
        String str5 = this.anrNumber;
        int i6 = (i5 * 31) + (str5 == null ? 0 : str5.hashCode());
        String str6 = this.anrANumber;
        int i7 = (i6 * 31) + (str6 == null ? 0 : str6.hashCode());
        String str7 = this.anrBNumber;
        int i8 = (i7 * 31) + (str7 == null ? 0 : str7.hashCode());
        String str8 = this.anrCNumber;
        // Each of the eight fields adds to the running value times 31, in the same order that
        // equals checks them.
        int i9 = i8 * 31;
        if (str8 != null) {
            i = str8.hashCode();
        }
        return i9 + i;
    }

    @Override
    public final String toString() {
        // Both the index and the position are printed, so records that are equal can still print
        // differently.
        return "position =" + this.position + ") : name = " + this.name + ", number =" + this.number + ", email = " + this.email + ",  index =- " + this.index + ",  anrNumber = " + this.anrNumber + ", anrANumber = " + this.anrANumber + ",  anrBNumber = " + this.anrBNumber + ", anrCNumber = " + this.anrCNumber;
    }
}
