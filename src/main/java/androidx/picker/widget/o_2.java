/*
 * Saved view state holding three ints and two longs on top of the superclass state. writeToParcel
 * and the parcel constructor use the same field order a, b, c, d, o; the two must stay in step, or
 * restored values land in the wrong fields. CREATOR rebuilds instances through that constructor.
 */
package androidx.picker.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class o_2 extends View.BaseSavedState {
    /**
     * Android looks up this static CREATOR field when it unparcels the state.
     */
    public static final Parcelable.Creator<o_2> CREATOR = new SavedStateCreator();
    public final long o;
    public final int c;
    public final int b;
    public final int a;
    public final long d;

    public o_2(Parcelable parcelable, int i, int i2, int i3, long j, long j2) {
        super(parcelable);
        this.a = i;
        this.b = i2;
        this.c = i3;
        this.d = j;
        this.o = j2;
    }

    @Override // android.view.View.BaseSavedState, android.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Superclass state is written first, and the parcel constructor reads it back first
        // through super(parcel).
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.a);
        parcel.writeInt(this.b);
        parcel.writeInt(this.c);
        parcel.writeLong(this.d);
        parcel.writeLong(this.o);
    }

    public o_2(Parcel parcel) {
        super(parcel);
        this.a = parcel.readInt();
        this.b = parcel.readInt();
        this.c = parcel.readInt();
        this.d = parcel.readLong();
        this.o = parcel.readLong();
    }

    /**
     * Restores the saved state through the parcel constructor (the creator kind the merged
     * parcels.TypedCreator ran for this class).
     */
    static final class SavedStateCreator implements Parcelable.Creator<o_2> {
        @Override
        public o_2 createFromParcel(Parcel parcel) {
            return new o_2(parcel);
        }

        @Override
        public o_2[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new o_2[size];
        }
    }
}
