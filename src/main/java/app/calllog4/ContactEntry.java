/*
 * Mutable record of contact and call details for one entry: ids, photo, name, phone number with
 * type and label, account, caller fields, verification state and a match score with its text.
 * Fields are public and start at null or zero, except verificationState. equals and hashCode rest
 * on displayName and numberType only, so entries that differ in ids, numbers or accounts but share
 * those two values count as the same entry.
 */
package app.calllog4;

import android.net.Uri;
import android.text.TextUtils;

import app.calldata.VerifyResult;
import com.samsung.android.dialtacts.model.data.AccountInfo;
import com.samsung.android.dialtacts.model.data.RallaTorData;

import java.util.Objects;

public final class ContactEntry {
    public long contactId;
    public long dataId;
    public Uri photoUri;
    public String displayName;
    public String lookupKey;
    public String phoneNumber;
    public int phoneType;
    public String phoneLabel;
    public String accountName;
    public String accountType;
    public String normalizedNumber;
    public long dateTime;
    public RallaTorData groupInfo;
    public int numberType;
    public String countryIso;
    public String geoLocation;
    public String cnapName;
    public int presentation;
    public String sourceLabel;
    public String cachedLabel;
    public String formattedNumber;
    public String description;
    public int features;
    public AccountInfo sourceInfo;
    public String note;
    public VerifyResult verificationState;
    public String sourceId;
    public String callerName;
    public String callerInfo;
    public String callerNumber;
    public int matchScore;
    public String matchText;

    public ContactEntry() {
        this.contactId = 0L;
        this.dataId = 0L;
        this.photoUri = null;
        this.displayName = null;
        this.lookupKey = null;
        this.phoneNumber = null;
        this.phoneType = 0;
        this.phoneLabel = null;
        this.accountName = null;
        this.accountType = null;
        this.normalizedNumber = null;
        this.dateTime = 0L;
        this.groupInfo = null;
        this.numberType = 0;
        this.countryIso = null;
        this.geoLocation = null;
        this.cnapName = null;
        this.presentation = 0;
        this.sourceLabel = null;
        this.cachedLabel = null;
        this.formattedNumber = null;
        this.description = null;
        this.features = 0;
        this.sourceInfo = null;
        this.note = null;
        // The one field with a non-null default, so readers see NOT_VERIFIED rather than null
        // unless a caller assigns null.
        this.verificationState = VerifyResult.NOT_VERIFIED;
        this.sourceId = null;
        this.callerName = null;
        this.callerInfo = null;
        this.callerNumber = null;
        this.matchScore = 0;
        this.matchText = null;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ContactEntry)) {
            return false;
        }
        ContactEntry entry = (ContactEntry) o;
        // TextUtils.equals treats two null names as equal, so two fresh entries, both with type 0,
        // are equal; every other field is ignored.
        return TextUtils.equals(this.displayName, entry.displayName) &&
                this.numberType == entry.numberType;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the two fields equals compares, keeping equal entries on equal hashes;
        // Objects.hash accepts a null name.
        return Objects.hash(this.displayName, Integer.valueOf(this.numberType));
    }

    @Override
    public final String toString() {
        // A freshly constructed entry prints as null(0).
        return displayName + "(" + numberType + ")";
    }
}
