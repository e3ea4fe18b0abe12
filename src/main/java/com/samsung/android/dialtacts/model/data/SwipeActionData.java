/*
 * Describes a contact data item: a MIME type, its data value, a super-primary flag and a
 * simCardToCall value, plus an optional label, note and priority. Equality and hashing cover only
 * contactId, mimeType, data, isSuperPrimary and simCardToCall, so label, note and priority never
 * affect whether two instances match. label and note are the only writable fields and lie outside
 * equality, so changing them leaves the hash unchanged.
 */
package com.samsung.android.dialtacts.model.data;

import app.text.DebugLog;

import java.util.Objects;

public final class SwipeActionData {
    public final long contactId;
    public final String mimeType;
    public final String data;
    public final boolean isSuperPrimary;
    public final int simCardToCall;
    public String label;
    public String note;
    public final int priority;

    public SwipeActionData(long contactId, String mimeType, String data, boolean isSuperPrimary, int simCardToCall, String label, String note, int priority) {
        this.contactId = contactId;
        this.mimeType = mimeType;
        this.data = data;
        this.isSuperPrimary = isSuperPrimary;
        this.simCardToCall = simCardToCall;
        this.label = label;
        this.note = note;
        this.priority = priority;
    }

    // contactId 0, priority -1, no label or note.
    public SwipeActionData(int simCardToCall, String mimeType, String data, boolean isSuperPrimary) {
        this(0, mimeType, data, isSuperPrimary, simCardToCall, null, null, -1);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SwipeActionData)) {
            return false;
        }
        SwipeActionData other = (SwipeActionData) obj;
        if (this.contactId != other.contactId) {
            return false;
        }
        // Objects.equals treats two nulls as equal and otherwise calls equals on the first
        // argument.
        if (!Objects.equals(this.mimeType, other.mimeType)) {
            return false;
        }
        if (!Objects.equals(this.data, other.data)) {
            return false;
        }
        return this.isSuperPrimary == other.isSuperPrimary && this.simCardToCall == other.simCardToCall;
    }

    @Override
    public final int hashCode() {
        long contactId = this.contactId;
        // Worked example: contactId 0 folds to 0, so idPart is 59. With a null mimeType the next
        // step is (59 * 59 + 43) * 59 = 207916.
        int idPart = ((int) (contactId ^ (contactId >>> 32))) + 59;
        String mimeType = this.mimeType;
        int withMimeType = ((idPart * 59) + (mimeType == null ? 43 : mimeType.hashCode())) * 59;
        String data = this.data;
        return ((((withMimeType + (data == null ? 43 : data.hashCode())) * 59) + (this.isSuperPrimary ? 79 : 97)) * 59) + this.simCardToCall;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SwipeActionData(contactId=");
        sb.append(this.contactId);
        sb.append(", mimeType=");
        sb.append(this.mimeType);
        sb.append(", data=");
        sb.append(this.data);
        sb.append(", isSuperPrimary=");
        sb.append(this.isSuperPrimary);
        sb.append(", simCardToCall=");
        // Like equality, toString leaves out label, note and priority.
        return DebugLog.appendInt(sb, this.simCardToCall, ")");
    }
}
