/*
 * Describes one contact action target: the data value, its MIME type, its primary flag and which
 * SIM to call with. Two instances are equal when contactId, mimeType, data, isSuperPrimary and
 * simCardToCall all match. displayName, lookupKey and sortIndex are ignored by equals and
 * hashCode, so instances differing only in those collapse together in sets and maps.
 */
package com.samsung.android.dialtacts.model.data;

import app.text.DebugLog;

import java.util.Objects;

public final class SweepActionData {
    public final long contactId;
    public String displayName;
    public final String data;
    public final boolean isSuperPrimary;
    public final String mimeType;
    public String lookupKey;
    public final int simCardToCall;
    public final int sortIndex;

    public SweepActionData(long contactId, String mimeType, String data, boolean isSuperPrimary, int simCardToCall, String displayName, String lookupKey, int sortIndex) {
        this.contactId = contactId;
        this.mimeType = mimeType;
        this.data = data;
        this.isSuperPrimary = isSuperPrimary;
        this.simCardToCall = simCardToCall;
        this.displayName = displayName;
        this.lookupKey = lookupKey;
        this.sortIndex = sortIndex;
    }

    /**
     * Builds an entry with no contact, using contactId 0 and sortIndex -1. displayName and
     * lookupKey are left null.
     */
    public SweepActionData(int simCardToCall, String mimeType, String data, boolean isSuperPrimary) {
        this.sortIndex = -1;
        this.contactId = 0;
        this.mimeType = mimeType;
        this.data = data;
        this.isSuperPrimary = isSuperPrimary;
        this.simCardToCall = simCardToCall;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SweepActionData)) {
            return false;
        }
        SweepActionData other = (SweepActionData) obj;
        other.getClass();
        // Only the five identity fields are compared, matching the fields hashCode uses.
        if (this.contactId != other.contactId) {
            return false;
        }
        if (!Objects.equals(this.mimeType, other.mimeType)) {
            return false;
        }
        if (!Objects.equals(this.data, other.data)) {
            return false;
        }
        if (this.isSuperPrimary != other.isSuperPrimary) {
            return false;
        }
        if (this.simCardToCall != other.simCardToCall) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long j10 = this.contactId;
        String str = this.mimeType;
        String str2 = this.data;
        // Each step multiplies by 59 and adds the next field. A null string adds 43, true adds 79
        // and false adds 97. With contactId 0 and both strings null, the value before the flag is
        // (59 * 59 + 43) * 59 + 43 = 207,963.
        return (((((((((((int) (j10 ^ (j10 >>> 32))) + 59) * 59) + (str == null ? 43 : str.hashCode())) * 59) + (str2 != null ? str2.hashCode() : 43)) * 59) + (this.isSuperPrimary ? 79 : 97)) * 59) + this.simCardToCall);
    }

    @Override
    public final String toString() {
        // Passes the partly built text, simCardToCall and the closing parenthesis to
        // DebugLog.concat to finish the string.
        return DebugLog.concat(new StringBuilder("SweepActionData(contactId=").append(this.contactId).append(", mimeType=").append(this.mimeType).append(", data=").append(this.data).append(", isSuperPrimary=").append(this.isSuperPrimary).append(", simCardToCall="), this.simCardToCall, ")");
    }
}
