/*
 * Holds one contact record in SIM fields: name, number, email, index and four anr numbers, plus a
 * position. equals turns each null field into an empty string and passes each pair in turn to
 * e_2.p. hashCode folds the same eight fields and hashes null to 0, which is also the hash of "",
 * so a null field and an empty one hash alike. position appears only in toString and is never
 * compared or hashed.
 */
package com.samsung.android.dialtacts.model.data;

import app.regex.StringUtils;

public final class SimContactInfo {
    public String anrANumber;
    public String anrBNumber;
    public String anrCNumber;
    public String anrNumber;
    public String email;
    public String index;

    public String name;

    public String number;

    public Integer position;

    /**
     * Fields are checked in a fixed order: name, number, email, index, anrNumber, anrANumber,
     * anrBNumber, anrCNumber. The first pair for which e_2.p returns false ends the check with
     * false. Any object that is not a SimContactInfo, including null, is never equal.
     */
    public final boolean equals(Object other) {
        if (other instanceof SimContactInfo) {
            String str = this.name;
            // Null becomes "" on both sides, so a null name and an empty name reach e_2.p as the
            // same text; the same step repeats for each field below.
            if (str == null) {
                str = "";
            }
            String str2 = ((SimContactInfo) other).name;
            if (str2 == null) {
                str2 = "";
            }
            if (com.bumptech.glide.e_2.p(str, str2)) {
                String str3 = this.number;
                if (str3 == null) {
                    str3 = "";
                }
                String str4 = ((SimContactInfo) other).number;
                if (str4 == null) {
                    str4 = "";
                }
                if (com.bumptech.glide.e_2.p(str3, str4)) {
                    String str5 = this.email;
                    if (str5 == null) {
                        str5 = "";
                    }
                    String str6 = ((SimContactInfo) other).email;
                    if (str6 == null) {
                        str6 = "";
                    }
                    if (com.bumptech.glide.e_2.p(str5, str6)) {
                        String str7 = this.index;
                        if (str7 == null) {
                            str7 = "";
                        }
                        String str8 = ((SimContactInfo) other).index;
                        if (str8 == null) {
                            str8 = "";
                        }
                        if (com.bumptech.glide.e_2.p(str7, str8)) {
                            String str9 = this.anrNumber;
                            if (str9 == null) {
                                str9 = "";
                            }
                            String str10 = ((SimContactInfo) other).anrNumber;
                            if (str10 == null) {
                                str10 = "";
                            }
                            if (com.bumptech.glide.e_2.p(str9, str10)) {
                                String str11 = this.anrANumber;
                                if (str11 == null) {
                                    str11 = "";
                                }
                                String str12 = ((SimContactInfo) other).anrANumber;
                                if (str12 == null) {
                                    str12 = "";
                                }
                                if (com.bumptech.glide.e_2.p(str11, str12)) {
                                    String str13 = this.anrBNumber;
                                    if (str13 == null) {
                                        str13 = "";
                                    }
                                    String str14 = ((SimContactInfo) other).anrBNumber;
                                    if (str14 == null) {
                                        str14 = "";
                                    }
                                    if (com.bumptech.glide.e_2.p(str13, str14)) {
                                        String str15 = this.anrCNumber;
                                        if (str15 == null) {
                                            str15 = "";
                                        }
                                        String str16 = ((SimContactInfo) other).anrCNumber;
                                        // The same null-to-empty step, written as a conditional.
                                        String str17 = str16 != null ? str16 : "";
                                        // equals returns true only when all eight pairs pass.
                                        if (com.bumptech.glide.e_2.p(str15, str17)) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        String str = this.name;
        int i = 0;
        // Starts at 527 and multiplies by 31 after each field, with a null field adding 0.
        // anrCNumber comes last and is added without a multiply, so two records that differ only
        // in it have hashes that differ by the difference of its string hashes.
        int hashCode = (527 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.number;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.email;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.index;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.anrNumber;
        int hashCode5 = (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.anrANumber;
        int hashCode6 = (hashCode5 + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.anrBNumber;
        int hashCode7 = (hashCode6 + (str7 == null ? 0 : str7.hashCode())) * 31;
        String str8 = this.anrCNumber;
        if (str8 != null) {
            i = str8.hashCode();
        }
        return hashCode7 + i;
    }

    public final String toString() {
        Integer num = this.position;
        String str = this.name;
        String str2 = this.number;
        String str3 = this.email;
        String str4 = this.index;
        String str5 = this.anrNumber;
        String str6 = this.anrANumber;
        String str7 = this.anrBNumber;
        String str8 = this.anrCNumber;
        StringBuilder sb = new StringBuilder("position =");
        sb.append(num);
        sb.append(") : name = ");
        sb.append(str);
        sb.append(", number =");
        // Values and label texts alternate in the arguments to StringUtils.appendFourStrings, one
        // call after another on the same builder.
        StringUtils.appendFourStrings(sb, str2, ", email = ", str3, ",  index =- ");
        StringUtils.appendFourStrings(sb, str4, ",  anrNumber = ", str5, ", anrANumber = ");
        StringUtils.appendFourStrings(sb, str6, ",  anrBNumber = ", str7, ", anrCNumber = ");
        // anrCNumber closes the text with a direct append.
        sb.append(str8);
        return sb.toString();
    }
}
