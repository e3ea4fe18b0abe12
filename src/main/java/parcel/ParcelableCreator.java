package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.calls.ui.ContactFilterState;

/**
 * Parcelable creator picked by kind. Each kind reads the fields back in the order its class's
 * writeToParcel writes them.
 * - 8: ContactFilterState (name, query, then isFavorite, isSelected and isEnabled as 0/1 ints).
 */
public final class ParcelableCreator<T> implements Parcelable.Creator<T> {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel source) {
        switch (this.kind) {
            case 8: {
                String name = source.readString();
                String query = source.readString();
                boolean isFavorite = source.readInt() != 0;
                boolean isSelected = source.readInt() != 0;
                boolean isEnabled = source.readInt() != 0;
                return (T) new ContactFilterState(name, query, isFavorite, isSelected, isEnabled);
            }
            default:
                throw new IllegalStateException("ParcelableCreator: no class for kind " + this.kind);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        switch (this.kind) {
            case 8:
                return (T[]) new ContactFilterState[size];
            default:
                throw new IllegalStateException("ParcelableCreator: no class for kind " + this.kind);
        }
    }
}
