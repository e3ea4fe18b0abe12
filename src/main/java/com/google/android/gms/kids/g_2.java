/*
 * A parcelable holding a string, an int and a Uri array. All three fields decide equality and
 * hashing, and they are parceled in id order 1, 2, 3 inside one object header.
 */
package com.google.android.gms.kids;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class g_2 extends AbstractSafeParcelable {

    public static final Parcelable.Creator<g_2> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.j_2(5); // h_2/j_2 are Creator<Any>

    public String a;

    public int b;

    public Uri[] c;

    public g_2() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof g_2) {
            g_2 other;
            other = (g_2) obj;
            // All three fields must match. The int is compared by value after boxing, and the Uri
            // arrays are compared element by element.
            return Objects.equal(a, other.a) && Objects.equal(b, other.b) && Arrays.equals(c, other.c);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash folds in the string, the int value and the array's content hash, in that order.
        // Reordering them would change every hash value.
        return Arrays.hashCode(new Object[]{a, Integer.valueOf(b), Integer.valueOf(Arrays.hashCode(c))});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, a);
        // The int field has no helper, so its id-2 header is written directly and its four-byte
        // value right after it, before the typed Uri array as field 3.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(b);
        ParcelWriter.writeTypedArray(parcel, 3, c, i);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

}
