/*
 * A parcelable pairing a string with an int. Both fields take part in equality and hashing, and
 * the parcel carries the string as field 1 and the int as field 2.
 */
package com.google.android.gms.kids;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class d_2 extends AbstractSafeParcelable {

    public static final Parcelable.Creator<d_2> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.h_2(4); // h_2/j_2 are Creator<Any>

    public String a;

    public int b;

    public d_2() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof d_2) {
            d_2 other;
            other = (d_2) obj;
            // The int fields are boxed for Objects.equal, which reduces to comparing their values.
            return Objects.equal(a, other.a) && Objects.equal(b, other.b);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash combines the string, where null adds 0, with the boxed int value.
        return Arrays.hashCode(new Object[]{a, Integer.valueOf(b)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, a);
        // No writer helper is used for the int, so its field header is written by hand for id 2
        // and the raw int must follow immediately after it.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(b);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

}
