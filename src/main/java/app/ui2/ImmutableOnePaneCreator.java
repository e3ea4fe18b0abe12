/*
 * Rebuilds a pane from a parcel and makes pane arrays for the Parcelable framework; the four
 * fields are read one after another, so moving any read misaligns every later one.
 */
package app.ui2;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an ImmutableOnePane back in the order its writeToParcel writes: sizes, margins, points, offsets.
 */
public final class ImmutableOnePaneCreator implements Parcelable.Creator<ImmutableOnePane> {
    @Override
    public ImmutableOnePane createFromParcel(Parcel parcel) {
        ImmutableOnePane pane = new ImmutableOnePane();
        pane.sizes = parcel.createIntArray();
        pane.margins = parcel.createIntArray();
        // Points are read as typed Parcelable entries through Point's own creator, unlike the
        // plain int arrays around them.
        pane.points = parcel.createTypedArray(Point.CREATOR);
        pane.offsets = parcel.createIntArray();
        return pane;
    }

    @Override
    public ImmutableOnePane[] newArray(int size) {
        // Every slot starts as null.
        return new ImmutableOnePane[size];
    }
}
