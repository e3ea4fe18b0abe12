/*
 * A parcelable pairing a string with an array of j_2 entries. Both fields decide equality and
 * hashing, and they are parceled as field 1 and typed-array field 2 within one object header.
 */
package com.google.android.gms.kids;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class e_2 extends AbstractSafeParcelable {

    public static final Parcelable.Creator<e_2> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.h_2(5); // h_2/j_2 are Creator<Any>

    public String a;

    public j_2[] b;

    public e_2() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof e_2) {
            e_2 other;
            other = (e_2) obj;
            // The j_2 arrays are compared with each element's equals. A null array equals only
            // another null array.
            return Objects.equal(a, other.a) && Arrays.equals(b, other.b);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The array's contents are hashed first, then boxed so they sit beside the string in the
        // combined hash.
        return Arrays.hashCode(new Object[]{a, Integer.valueOf(Arrays.hashCode(b))});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each j_2 element is written through its own writeToParcel with the same flags, nested
        // inside this object's header.
        ParcelWriter.writeString(parcel, 1, a);
        ParcelWriter.writeTypedArray(parcel, 2, b, i);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

}
