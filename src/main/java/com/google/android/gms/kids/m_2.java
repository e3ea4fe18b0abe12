/*
 * A single-int parcelable with equality and hashing by value. The int is written as field 1 inside
 * one object header.
 */
package com.google.android.gms.kids;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class m_2 extends AbstractSafeParcelable {

    public static final Parcelable.Creator<m_2> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.h_2(6); // h_2/j_2 are Creator<Any>

    public int a;

    public m_2() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof m_2) {
            m_2 other;
            other = (m_2) obj;
            // Two instances are equal exactly when their ints are equal.
            return Objects.equal(a, other.a);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A value of 0 hashes to 31, and each increase of the int raises the hash by the same
        // amount.
        return Arrays.hashCode(new Object[]{Integer.valueOf(a)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The header for field 1 is written directly, followed at once by the raw int.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(a);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

}
