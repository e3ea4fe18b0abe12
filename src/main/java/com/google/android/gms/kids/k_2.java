/*
 * A parcelable wrapping a single int, compared and hashed by value and parceled as field 1 inside
 * one object header.
 */
package com.google.android.gms.kids;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class k_2 extends AbstractSafeParcelable {

    public static final Parcelable.Creator<k_2> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.j_2(4); // h_2/j_2 are Creator<Any>

    public int a;

    public k_2() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof k_2) {
            k_2 other;
            other = (k_2) obj;
            // Boxing both ints for Objects.equal still compares plain values.
            return Objects.equal(a, other.a);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The result is 31 plus the value. For example, a of 5 hashes to 36.
        return Arrays.hashCode(new Object[]{Integer.valueOf(a)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The int's field header is written directly, and the four-byte value must come right
        // after it, before the object header is finished.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(a);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
