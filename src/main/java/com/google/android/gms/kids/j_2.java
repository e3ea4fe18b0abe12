/*
 * A parcelable holding a Uri, an int and a string. All three fields decide equality and hashing,
 * and they are parceled as fields 1, 2 and 3 inside one object header.
 */
package com.google.android.gms.kids;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class j_2 extends AbstractSafeParcelable {

    public static final Parcelable.Creator<j_2> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.h_2(7); // h_2/j_2 are Creator<Any>

    public Uri a;

    public int b;

    public String c;

    public j_2() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof j_2) {
            j_2 other;
            other = (j_2) obj;
            // Uri and string are compared with Objects.equal, so two nulls match, and the int is
            // compared by value.
            return Objects.equal(a, other.a) && Objects.equal(b, other.b) && Objects.equal(c, other.c);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The combined hash uses the Uri, the boxed int and the string in field order. A null in
        // either reference field contributes 0.
        return Arrays.hashCode(new Object[]{a, Integer.valueOf(b), c});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The Uri goes through writeParcelable as field 1. The int's header is then written by
        // hand, and the value must directly follow it.
        ParcelWriter.writeParcelable(parcel, 1, a, i);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(b);
        ParcelWriter.writeString(parcel, 3, c);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

}
