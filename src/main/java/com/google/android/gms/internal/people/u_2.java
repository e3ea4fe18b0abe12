/*
 * An immutable parcelable record of three strings, three ints and a long, all set once by the
 * constructor. equals and hashCode both use all seven fields, so instances with the same values
 * compare equal and hash alike. writeToParcel writes the fields as numbered entries 1 to 7 between
 * ParcelWriter.beginHeader and finishHeader.
 */
package com.google.android.gms.internal.people;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class u_2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<u_2> CREATOR = (Parcelable.Creator) new h_2(2); // h_2/j_2 are Creator<Any>
    public final String a;
    public final String o;
    public final String d;
    public final int p;
    public final int c;
    public final int b;
    public final long q;

    /**
     * Parameter order differs from field order: accountName goes to a, type to b, kind to c, label
     * to d, extra to o, count to p and timestamp to q.
     */
    public u_2(String accountName, int type, int kind, String label, String extra, int count, long timestamp) {
        this.b = type;
        this.a = accountName;
        this.c = kind;
        this.d = label;
        this.o = extra;
        this.p = count;
        this.q = timestamp;
    }

    @Override
    public final boolean equals(Object obj2) {
        if (this == obj2) {
            return true;
        }
        if (!(obj2 instanceof u_2)) {
            return false;
        }
        u_2 state = (u_2) obj2;
        // The strings are compared with Objects.equals, so two null fields count as equal and no
        // NullPointerException is thrown.
        return this.b == state.b && this.c == state.c && java.util.Objects.equals(this.d, state.d) && java.util.Objects.equals(this.a, state.a) && java.util.Objects.equals(this.o, state.o) && this.p == state.p && this.q == state.q;
    }

    @Override
    public final int hashCode() {
        // Hashes the same seven fields that equals compares, which keeps the two consistent;
        // adding a field to one needs the same change in the other.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.b), this.a, Integer.valueOf(this.c), this.d, this.o, Integer.valueOf(this.p), Long.valueOf(this.q)});
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeString(out, 1, this.a);
        // Int fields get an explicit header of field id and size 4, followed by the raw value; the
        // long at field 7 declares size 8. Readers must expect these same ids.
        ParcelWriter.writeFieldHeader(out, 2, 4);
        out.writeInt(this.b);
        ParcelWriter.writeFieldHeader(out, 3, 4);
        out.writeInt(this.c);
        ParcelWriter.writeString(out, 4, this.d);
        ParcelWriter.writeString(out, 5, this.o);
        ParcelWriter.writeFieldHeader(out, 6, 4);
        out.writeInt(this.p);
        ParcelWriter.writeFieldHeader(out, 7, 8);
        out.writeLong(this.q);
        ParcelWriter.finishHeader(out, start);
    }
}
