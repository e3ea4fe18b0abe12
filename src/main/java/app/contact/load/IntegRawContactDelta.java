/*
 * Extends RawContact2 with a map from data-kind key to a raw contact id, and carries that map
 * through a Parcel after the superclass state. updateIfStale fills an entry only when the key has
 * none yet and the account type still allows another entry of that kind. writeToParcel and
 * readFromParcel must stay in step: superclass data first, then the key array, then a Bundle
 * holding the long values.
 */
package app.contact.load;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import account3.BaseAccountType;

import app.Logger2;

import app.columns.DataKind;

import app.filter.RawContact2;
import app.functions.PairCombiner;

import app.parcel.ParcelCreator;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class IntegRawContactDelta extends RawContact2 {

    public static final Parcelable.Creator<IntegRawContactDelta> CREATOR = new ParcelCreator(24);
    /**
     * Raw map from the kind key given to getKind to a Long raw contact id, so every read needs an
     * unchecked cast.
     */
    public final HashMap values = new HashMap();

    public IntegRawContactDelta(DataRow self) {
        super(self);
    }

    @Override
    public final void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        String[] stringArray = parcel.createStringArray();
        BaseBundle readBundle = parcel.readBundle(IntegRawContactDelta.class.getClassLoader());
        if (stringArray != null && readBundle != null) {
            for (String key : stringArray) {
                // BaseBundle.getLong returns 0 for a key that is not in the bundle, so a key
                // written with a null value comes back as 0L rather than null.
                Long value = readBundle.getLong(key);
                values.put(key, value);
            }
        }
    }

    public final void putValue(long value, String key) {
        values.put(key, Long.valueOf(value));
        Logger2.info("IntegRawContactDelta", key + " : " + value);
    }

    public final void updateIfStale(RawContact2 rawContact2, String key, PairCombiner pairCombiner) {
        DataKind kind;
        int maxCount;
        // A key that already maps to a non-null id is never overwritten, so the first raw contact
        // that qualifies keeps the slot.
        if (((Long) values.get(key)) == null) {
            BaseAccountType baseAccountType;
            // The combiner turns the contact's account type and data set into an account type
            // object, and the cast requires that object to be a BaseAccountType.
            baseAccountType = (BaseAccountType) pairCombiner.apply(rawContact2.getAccountType(), rawContact2.getDataSet());
            // A kind unknown to the account type is skipped. A max count of -1 means no limit;
            // otherwise the id is stored only while the entry count is below the limit, so with a
            // max count of 1 and one entry already present nothing is stored.
            if ((kind = baseAccountType.getKind(key)) != null && ((maxCount = kind.getMaxCount()) == -1 || maxCount > rawContact2.getMimeEntriesCount(key, true))) {
                putValue(rawContact2.getRawContactId(), key);
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && IntegRawContactDelta.class == obj.getClass() && super.equals(obj)) {
            IntegRawContactDelta integRawContactDelta = (IntegRawContactDelta) obj;
            if (Objects.equals(values, integRawContactDelta.values)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final String toKey(String key) {
        // For example, "phone" becomes "phone-Integ".
        return key.concat("-Integ");
    }

    @Override
    public final int hashCode() {
        // Only values is hashed, which stays consistent with equals because equal objects must
        // also have equal values.
        return Objects.hash(new Object[]{values});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        Bundle bundle = new Bundle();
        HashMap hashMap = values;
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            Long value = (Long) entry.getValue();
            if (value != null) {
                bundle.putLong((String) entry.getKey(), value.longValue());
            }
        }
        parcel.writeStringArray((String[]) hashMap.keySet().toArray(new String[0]));
        parcel.writeBundle(bundle);
    }
}
