/*
 * Immutable value holder for one speed-dial entry: slot number, phone number, both display names,
 * photo id, raw and aggregate contact ids, type and sort key. `equals` and `hashCode` use the same
 * eight fields and leave out `sortKey`, so two entries that differ only in sort key are equal and
 * hash alike. `toString` also leaves `sortKey` out.
 */
package app.contacts.speeddial;

import app.calllog.history2.ViewUtils;

/**
 * 단축 다이얼 항목 정보.
 */
public final class SpeedDialInfo {

    public final long keyNumber;
    public final String number;
    public final String displayName;
    public final String displayNameAlt;
    public final long photoId;
    public final long rawContactId;
    public final String contactId;
    public final String type;
    public final String sortKey;

    /**
     * The parameter order differs from the field order: the three longs (`keyNumber`, `photoId`,
     * `rawContactId`) come first, then the strings. Swapping two arguments of the same type still
     * compiles.
     */
    public SpeedDialInfo(long keyNumber,
                         long photoId,
                         long rawContactId,
                         String number,
                         String displayName,
                         String displayNameAlt,
                         String contactId,
                         String type,
                         String sortKey) {
        this.keyNumber = keyNumber;
        this.number = number;
        this.displayName = displayName;
        this.displayNameAlt = displayNameAlt;
        this.photoId = photoId;
        this.rawContactId = rawContactId;
        this.contactId = contactId;
        this.type = type;
        this.sortKey = sortKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SpeedDialInfo)) return false;
        SpeedDialInfo other = (SpeedDialInfo) obj;
        // It checks the same fields that `hashCode` mixes in. This keeps the contract that equal
        // objects give equal hashes.
        if (this.keyNumber != other.keyNumber) return false;
        // String fields are compared null-safely: two nulls count as equal, while a null and a
        // non-null do not.
        if (this.number == null ? other.number != null : !this.number.equals(other.number)) return false;
        if (this.displayName == null ? other.displayName != null : !this.displayName.equals(other.displayName)) return false;
        if (this.displayNameAlt == null ? other.displayNameAlt != null : !this.displayNameAlt.equals(other.displayNameAlt)) return false;
        if (this.photoId != other.photoId) return false;
        if (this.rawContactId != other.rawContactId) return false;
        if (this.contactId == null ? other.contactId != null : !this.contactId.equals(other.contactId)) return false;
        return this.type == null ? other.type == null : this.type.equals(other.type);
    }

    @Override
    public final int hashCode() {
        // Each field is folded in as `result*59 + fieldHash`, and a null String field contributes
        // 43.
        final int PRIME = 59;
        int result = 1;

        // A long is reduced to an int by XOR of its high and low 32 bits, the same as
        // `Long.hashCode`. For example, `keyNumber` 5 hashes to 5, so this step gives 1*59+5 = 64.
        result = result * PRIME + ((int)(this.keyNumber ^ (this.keyNumber >>> 32)));
        result = result * PRIME + (this.number == null ? 43 : this.number.hashCode());
        result = result * PRIME + (this.displayName == null ? 43 : this.displayName.hashCode());
        result = result * PRIME + (this.displayNameAlt == null ? 43 : this.displayNameAlt.hashCode());
        result = result * PRIME + ((int)(this.photoId ^ (this.photoId >>> 32)));
        result = result * PRIME + ((int)(this.rawContactId ^ (this.rawContactId >>> 32)));
        result = result * PRIME + (this.contactId == null ? 43 : this.contactId.hashCode());
        result = result * PRIME + (this.type == null ? 43 : this.type.hashCode());

        return result;
    }

    @Override
    public final String toString() {
        // The builder is filled up to "type=", then handed with the type value and the closing
        // parenthesis to `ViewUtils.appendStrings` to finish the text.
        return ViewUtils.appendStrings(
            new StringBuilder("SpeedDialDataSourceInterface.SpeedDialInfo(keyNumber=").append(keyNumber)
                .append(", number=").append(number)
                .append(", displayName=").append(displayName)
                .append(", displayNameAlt=").append(displayNameAlt)
                .append(", photoId=").append(photoId)
                .append(", RawContactId=").append(rawContactId)
                .append(", contactId=").append(contactId)
                .append(", type="),
            type, ")");
    }

}
