/*
 * Holds one call log row with contact, number, account and verification details in public fields.
 * Its identity rests only on the display name and the call type, which equals, hashCode and
 * toString all use.
 */
package app.calldata;

import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.AccountInfo;
import com.samsung.android.dialtacts.model.data.RallaTorData;

import java.util.Objects;

public final class CallLogEntry {
    public long contactId;
    public long rawContactId;
    public String accountName;
    public String displayName;
    public String sourceKey;
    public String searchKey;
    public String sortKey;
    public Uri photoUri;
    public String lookupKey;
    public int callType;
    public int numberType;
    public String tag;
    public String label;
    public String number;
    public String normalizedNumber;
    public int subscriptionId;
    public String simNumber;
    public long timestamp;
    public RallaTorData contactInfo;
    public VerifyResult verifyResult;
    public String countryIso;
    public AccountInfo photoInfo;
    public String formattedNumber;

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null names as equal, so two unnamed entries of the same call
        // type match even when their numbers differ.
        if (obj instanceof CallLogEntry) {
            String displayName = this.displayName;
            return TextUtils.equals(displayName, ((CallLogEntry) obj).displayName) && this.callType == ((CallLogEntry) obj).callType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries share a hash.
        return Objects.hash(displayName, callType);
    }

    @Override
    public String toString() {
        // A null name prints as the text null, giving for example null(1).
        return displayName + "(" + callType + ")";
    }
}
