/*
 * A parcelable pairing a string with an array of Uris. equals, hashCode and writeToParcel all use
 * both fields, and the parcel carries them as field ids 1 and 2 inside one object header.
 */
package com.google.android.gms.kids;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class c_2 extends AbstractSafeParcelable {

    public static final Parcelable.Creator<c_2> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.j_2(3); // h_2/j_2 are Creator<Any>

    public String a;

    public Uri[] b;

    public c_2() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof c_2) {
            c_2 other;
            other = (c_2) obj;
            // Objects.equal treats two null strings as equal, and Arrays.equals does the same for
            // two null Uri arrays. Both fields must match.
            return Objects.equal(a, other.a) && Arrays.equals(b, other.b);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null string adds 0 to the combined hash, as does a null Uri array through
        // Arrays.hashCode.
        return Arrays.hashCode(new Object[]{a, Integer.valueOf(Arrays.hashCode(b))});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Each field is written under its own id. Any new field needs a fresh id placed before
        // finishObjectHeader, with the shared creator reading it back.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, a);
        ParcelWriter.writeTypedArray(parcel, 2, b, i);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

}
