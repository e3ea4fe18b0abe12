package app.parcel;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import app.calendar.PopOverOptions;

/**
 * The Parcelable.Creator of the app's parcelable types; the kind given to the constructor says
 * which type it reads. Kind 17 reads a PopOverOptions, in the order its writeToParcel writes.
 */
public final class IndexedParcelCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 17: {
                PopOverOptions options = new PopOverOptions();
                options.smallSize = parcel.createIntArray();
                options.largeSize = parcel.createIntArray();
                options.points = parcel.createTypedArray(Point.CREATOR);
                options.popOverPosition = parcel.createIntArray();
                return options;
            }
            default:
                throw new IllegalStateException("Unknown parcelable kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 17:
                return new PopOverOptions[size];
            default:
                throw new IllegalStateException("Unknown parcelable kind " + this.kind);
        }
    }
}
