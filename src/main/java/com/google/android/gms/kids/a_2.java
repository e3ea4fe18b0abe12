/*
 * A parcelable holder for an array of c_2 entries. Equality and hashing follow the array's
 * contents, and writeToParcel sends the array as typed field 1 inside a single object header.
 */
package com.google.android.gms.kids;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class a_2 extends AbstractSafeParcelable {

    public static final Parcelable.Creator<a_2> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.j_2(2); // h_2/j_2 are Creator<Any>

    public c_2[] a;

    public a_2() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof a_2) {
            a_2 other;
            other = (a_2) obj;
            // Arrays.equals compares the arrays element by element with each c_2's equals. Two
            // null arrays count as equal, but a null array and an empty one do not.
            return Arrays.equals(a, other.a);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Wrapping the array hash in a one-element array yields 31 plus that hash. A null array
        // hashes to 0, so the result is 31.
        return Arrays.hashCode(new Object[]{Integer.valueOf(Arrays.hashCode(a))});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must be handed to finishObjectHeader after the last field, so
        // every field is written between the two calls.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeTypedArray(parcel, 1, a, i);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

}
