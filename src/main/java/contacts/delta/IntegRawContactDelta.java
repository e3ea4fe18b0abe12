/*
 * Raw contact delta that also records a long per MIME type in timestamps and carries that map
 * through a Parcel after the base state. updateIfOutdated stores the primary delta's id for a MIME
 * type only once. It does so only while the account type still allows another entry of that kind.
 * Equality and parcelling both include the map, and buildKey marks keys with an "-Integ" suffix.
 */
package contacts.delta;

import app.Logger2;
import account3.BaseAccountType;
import app.columns.DataKind;
import contacts.merge.PairLookup;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;


public final class IntegRawContactDelta extends RawContactDelta {

    // Reads back what writeToParcel wrote: the base state, then the timestamp keys and bundle.
    public static final Parcelable.Creator<IntegRawContactDelta> CREATOR = new Parcelable.Creator<IntegRawContactDelta>() {
        @Override
        public IntegRawContactDelta createFromParcel(Parcel in) {
            // The delta is built with a null holder and then filled from the parcel.
            IntegRawContactDelta delta = new IntegRawContactDelta(null);
            delta.readFromParcel(in);
            return delta;
        }

        @Override
        public IntegRawContactDelta[] newArray(int size) {
            return new IntegRawContactDelta[size];
        }
    };
    public final HashMap timestamps = new HashMap();

    public IntegRawContactDelta(CallRecordHolder callRecordHolder) {
        super(callRecordHolder);
    }

    @Override
    public final String buildKey(String key) {
        return key.concat("-Integ");
    }

    @Override
    public final void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        String[] keys = in.createStringArray();
        Bundle bundle = in.readBundle(IntegRawContactDelta.class.getClassLoader());
        // If either the key array or the bundle is missing, no timestamps are restored. A key that
        // is absent from the bundle reads back as 0.
        if (keys != null && bundle != null) {
            for (String key : keys) {
                this.timestamps.put(key, bundle.getLong(key));
            }
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        Bundle longBundle = new Bundle();
        // Null values are left out of the bundle but their keys are still written, so on reading
        // they come back as 0.
        for (Map.Entry entry : (Set<Map.Entry>) this.timestamps.entrySet()) {
            Long timestamp = (Long) entry.getValue();
            if (timestamp != null) {
                longBundle.putLong((String) entry.getKey(), timestamp.longValue());
            }
        }
        // The order must match readFromParcel: the key array first, then the bundle.
        out.writeStringArray((String[]) this.timestamps.keySet().toArray(new String[0]));
        out.writeBundle(longBundle);
    }

    public final void putTimestamp(long newTimestamp, String mimeType) {
        this.timestamps.put(mimeType, Long.valueOf(newTimestamp));
        Logger2.logInfo("IntegRawContactDelta", mimeType + " : " + newTimestamp);
    }

    public final void updateIfOutdated(RawContactDelta primaryDelta, String mimeType, PairLookup dataKinds) {
        // An existing entry is never replaced here; only putTimestamp overwrites.
        if (this.timestamps.get(mimeType) != null) {
            return;
        }
        DataKind kindMime = ((BaseAccountType) dataKinds.apply(primaryDelta.getAccountType(), primaryDelta.getDataSet())).getKind(mimeType);
        if (kindMime == null) {
            return;
        }
        // -1 means no limit on the number of entries
        if (kindMime.getMaxCount() == -1 || kindMime.getMaxCount() > primaryDelta.countEntries(mimeType, true)) {
            putTimestamp(primaryDelta.getId(), mimeType);
        }
    }

    @Override
    public final int hashCode() {
        // Only the map is hashed, while equals also checks base state. Objects that are equal
        // still share a map and therefore a hash.
        return Objects.hash(this.timestamps);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IntegRawContactDelta.class != obj.getClass()) {
            return false;
        }
        IntegRawContactDelta that = (IntegRawContactDelta) obj;
        if (super.equals(that)) {
            return Objects.equals(this.timestamps, that.timestamps);
        }
        return false;
    }
}
