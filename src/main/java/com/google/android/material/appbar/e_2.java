/*
 * Restores its fields from a Parcel after the superclass state, in exactly the order writeToParcel
 * writes them.
 */
package com.google.android.material.appbar;

import android.os.Parcel;
import android.os.Parcelable;

import savedstate.AbsSavedState;

/**
 * A {@link AbsSavedState} that also stores flags and scroll values of the app bar.
 */
public final class e_2 extends AbsSavedState {

    public static final Parcelable.Creator<e_2> CREATOR = new d_2();

    public boolean c;

    public boolean d;

    public boolean o;

    public int p;

    public float q;

    public boolean r;

    public int s;

    public int t;

    public e_2(Parcel source, ClassLoader classLoader) {
        super(source, classLoader);
        // Each boolean travels as one byte, and any nonzero byte reads back as true. The sequence
        // of three bytes, int, float, byte, int, int must match writeToParcel, or every later
        // field is misread.
        c = source.readByte() != 0;
        d = source.readByte() != 0;
        o = source.readByte() != 0;
        p = source.readInt();
        q = source.readFloat();
        r = source.readByte() != 0;
        s = source.readInt();
        t = source.readInt();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The superclass state is written first because the parcel constructor reads it through
        // super before these fields.
        super.writeToParcel(out, flags);
        out.writeByte((byte) (c ? 1 : 0));
        out.writeByte((byte) (d ? 1 : 0));
        out.writeByte((byte) (o ? 1 : 0));
        out.writeInt(p);
        out.writeFloat(q);
        out.writeByte((byte) (r ? 1 : 0));
        out.writeInt(this.s);
        out.writeInt(this.t);
    }

    /**
     * Fields of state built this way keep Java defaults, false, 0 and 0f, until they are set.
     */
    public e_2(Parcelable superState) {
        super(superState);
    }

}
