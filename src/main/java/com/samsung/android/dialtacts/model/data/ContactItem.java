/*
 * A mutable row of contact-data values that implements ComparableItem. matches decides whether two
 * rows carry the same value by passing their mime types and data to
 * ContactValuesMatcher.isPhoneMatch. For phone rows, separators are stripped from the data first.
 * equals and hashCode cover the same fields: all but accountName. So two items that differ only in
 * account name are equal and hash alike. toString prints every field, including accountName.
 */
package com.samsung.android.dialtacts.model.data;

import android.telephony.PhoneNumberUtils;

import app.common.PhoneNumberHelper;
import app.contacts.prefs.ContactValuesMatcher;
import app.text.DebugLog;

import java.util.regex.Pattern;

public final class ContactItem implements ComparableItem {
    public String accountName;
    public String accountType;
    public long contactId;
    /**
     * The value that matches compares; for phone rows it is the raw number before separators are
     * stripped.
     */
    public String data;
    public String data11;
    public String data4;
    public long dataId;

    public int dataType;
    public String displayName;
    public String displayNameAlt;
    public String formattedData;
    public boolean isRcsAvailable;
    public boolean isSuperPrimary;

    public String mimeType;
    public long rawContactId;
    public String typeString;

    public String lookupKey;

    @Override
    public final boolean matches(ComparableItem comparableItem) {
        // A non-ContactItem argument throws ClassCastException, and a null this.mimeType throws
        // NullPointerException on the check below.
        ContactItem contactItem = (ContactItem) comparableItem;
        // Phone numbers are compared after PhoneNumberUtils.stripSeparators, so "555-1234" and
        // "5551234" reach the matcher as the same digits.
        if (this.mimeType.equals("vnd.android.cursor.item/phone_v2")) {
            String str = this.mimeType;
            String stripSeparators = PhoneNumberUtils.stripSeparators(this.data);
            Pattern alphaPattern = PhoneNumberHelper.alphaPattern;
            return ContactValuesMatcher.isPhoneMatch(str, stripSeparators, contactItem.mimeType, PhoneNumberUtils.stripSeparators(contactItem.data));
        }
        // Other mime types are matched on their data exactly as stored.
        return ContactValuesMatcher.isPhoneMatch(this.mimeType, this.data, contactItem.mimeType, contactItem.data);
    }

    @Override
    public final void merge(ComparableItem comparableItem) {
        // Only the cast runs, so a non-ContactItem argument throws ClassCastException and neither
        // item changes.
        ContactItem contactItem = (ContactItem) comparableItem;
    }

    public final String getAccountName() {
        return this.accountName;
    }

    public final String getAccountType() {
        return this.accountType;
    }

    public final int getDataType() {
        return this.dataType;
    }

    public final boolean isSuperPrimary() {
        return this.isSuperPrimary;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ContactItem)) {
            return false;
        }
        ContactItem contactItem = (ContactItem) obj;
        contactItem.getClass();
        // The cheap long ids are checked first. The string fields follow, each with a
        // null-equals-null test, and accountName is never compared.
        if (this.dataId != contactItem.dataId) {
            return false;
        }
        if (this.rawContactId != contactItem.rawContactId) {
            return false;
        }
        if (this.contactId != contactItem.contactId) {
            return false;
        }
        String str = this.data;
        String str2 = contactItem.data;
        if (str == null ? str2 != null : !str.equals(str2)) {
            return false;
        }
        if (this.dataType != contactItem.dataType) {
            return false;
        }
        String str3 = this.typeString;
        String str4 = contactItem.typeString;
        if (str3 == null ? str4 != null : !str3.equals(str4)) {
            return false;
        }
        String str5 = this.displayName;
        String str6 = contactItem.displayName;
        if (str5 == null ? str6 != null : !str5.equals(str6)) {
            return false;
        }
        String str7 = this.displayNameAlt;
        String str8 = contactItem.displayNameAlt;
        if (str7 == null ? str8 != null : !str7.equals(str8)) {
            return false;
        }
        if (this.isSuperPrimary != contactItem.isSuperPrimary) {
            return false;
        }
        String str9 = this.mimeType;
        String str10 = contactItem.mimeType;
        if (str9 == null ? str10 != null : !str9.equals(str10)) {
            return false;
        }
        String str11 = this.accountType;
        String str12 = contactItem.accountType;
        if (str11 == null ? str12 != null : !str11.equals(str12)) {
            return false;
        }
        String str13 = this.lookupKey;
        String str14 = contactItem.lookupKey;
        if (str13 == null ? str14 != null : !str13.equals(str14)) {
            return false;
        }
        String str15 = this.data4;
        String str16 = contactItem.data4;
        if (str15 == null ? str16 != null : !str15.equals(str16)) {
            return false;
        }
        String str17 = this.data11;
        String str18 = contactItem.data11;
        if (str17 == null ? str18 != null : !str17.equals(str18)) {
            return false;
        }
        String str19 = this.formattedData;
        String str20 = contactItem.formattedData;
        if (str19 == null ? str20 != null : !str19.equals(str20)) {
            return false;
        }
        if (this.isRcsAvailable != contactItem.isRcsAvailable) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long j = this.dataId;
        // A long is folded to an int by XOR-ing its high and low 32 bits. For example, dataId 1
        // gives 1.
        int i = (int) (j ^ (j >>> 32));
        long j2 = this.rawContactId;
        // Each step multiplies the running value by 59 and adds the next field's hash. With dataId
        // 1 and rawContactId 0, this gives (60*59 + 0)*59 = 208860.
        int i2 = (((i + 59) * 59) + ((int) (j2 ^ (j2 >>> 32)))) * 59;
        long j3 = this.contactId;
        int i3 = (int) ((j3 >>> 32) ^ j3);
        String str = this.data;
        int i4 = 97;
        // A null string contributes 43 in place of its hashCode, so null and "" hash differently,
        // just as equals treats them differently.
        int hashCode = (((((i2 + i3) * 59) + (str == null ? 43 : str.hashCode())) * 59) + this.dataType) * 59;
        String str2 = this.typeString;
        int hashCode2 = (hashCode + (str2 == null ? 43 : str2.hashCode())) * 59;
        String str3 = this.displayName;
        int hashCode3 = (hashCode2 + (str3 == null ? 43 : str3.hashCode())) * 59;
        String str4 = this.displayNameAlt;
        // Booleans contribute 79 when true and 97 when false; the same is done for isRcsAvailable
        // at the end.
        int hashCode4 = (((hashCode3 + (str4 == null ? 43 : str4.hashCode())) * 59) + (this.isSuperPrimary ? 79 : 97)) * 59;
        String str5 = this.mimeType;
        int hashCode5 = (hashCode4 + (str5 == null ? 43 : str5.hashCode())) * 59;
        String str6 = this.accountType;
        int hashCode6 = (hashCode5 + (str6 == null ? 43 : str6.hashCode())) * 59;
        String str7 = this.lookupKey;
        int hashCode7 = (hashCode6 + (str7 == null ? 43 : str7.hashCode())) * 59;
        String str8 = this.data4;
        int hashCode8 = (hashCode7 + (str8 == null ? 43 : str8.hashCode())) * 59;
        String str9 = this.data11;
        int hashCode9 = (hashCode8 + (str9 == null ? 43 : str9.hashCode())) * 59;
        String str10 = this.formattedData;
        int hashCode10 = (hashCode9 + (str10 == null ? 43 : str10.hashCode())) * 59;
        if (this.isRcsAvailable) {
            i4 = 79;
        }
        return hashCode10 + i4;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ContactItem(dataId=");
        sb.append(this.dataId);
        sb.append(", rawContactId=");
        sb.append(this.rawContactId);
        sb.append(", contactId=");
        sb.append(this.contactId);
        sb.append(", data=");
        sb.append(this.data);
        sb.append(", dataType=");
        sb.append(this.dataType);
        sb.append(", typeString=");
        sb.append(this.typeString);
        sb.append(", displayName=");
        sb.append(this.displayName);
        sb.append(", displayNameAlt=");
        sb.append(this.displayNameAlt);
        sb.append(", isSuperPrimary=");
        sb.append(this.isSuperPrimary);
        sb.append(", mimeType=");
        sb.append(this.mimeType);
        sb.append(", accountType=");
        sb.append(this.accountType);
        // accountName is printed here although equals and hashCode ignore it.
        sb.append(", accountName=");
        sb.append(this.accountName);
        sb.append(", lookupKey=");
        sb.append(this.lookupKey);
        sb.append(", data4=");
        sb.append(this.data4);
        sb.append(", data11=");
        sb.append(this.data11);
        sb.append(", formattedData=");
        sb.append(this.formattedData);
        sb.append(", isRcsAvailable=");
        return DebugLog.appendAndClose(sb, this.isRcsAvailable, ")");
    }
}
