/*
 * A parcelable combining an array of e_2 entries with one g_2. Its equality and hash follow both
 * fields, and the array and the nested g_2 are parceled as fields 1 and 2.
 */
package com.google.android.gms.kids;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class i extends AbstractSafeParcelable {

    public static final Parcelable.Creator<i> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.j_2(6); // h_2/j_2 are Creator<Any>

    public e_2[] a;

    public g_2 b;

    public i() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof i) {
            i other;
            other = (i) obj;
            // The e_2 arrays are compared element-wise, and the single g_2 through its own equals.
            // Null values match only null.
            return Arrays.equals(a, other.a) && Objects.equal(b, other.b);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null g_2 adds 0 to the hash, and a null e_2 array hashes to 0 before boxing.
        return Arrays.hashCode(new Object[]{Integer.valueOf(Arrays.hashCode(a)), b});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The array elements and then the g_2 each write their own header-wrapped data, nested
        // inside this object's header.
        ParcelWriter.writeTypedArray(parcel, 1, a, flags);
        ParcelWriter.writeParcelable(parcel, 2, b, flags);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

}
