/*
 * A parcelable wrapper around an array of d_2 entries whose equality and hash depend only on that
 * array. writeToParcel writes the array as typed field 1 between the object header's begin and
 * finish calls.
 */
package com.google.android.gms.kids;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class b_2 extends AbstractSafeParcelable {

    public static final Parcelable.Creator<b_2> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.h_2(3); // h_2/j_2 are Creator<Any>

    public d_2[] a;

    public b_2() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof b_2) {
            b_2 other;
            other = (b_2) obj;
            // The arrays match only when they have the same length and pairwise-equal d_2
            // elements, or when both are null.
            return Arrays.equals(a, other.a);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode over the single boxed array hash gives 31 + hash. For example, an array
        // hash of 10 gives 41.
        return Arrays.hashCode(new Object[]{Integer.valueOf(Arrays.hashCode(a))});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // CREATOR is a shared creator from another package, cast to this type, so reading depends
        // on it matching these field ids.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeTypedArray(parcel, 1, a, i);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

}
