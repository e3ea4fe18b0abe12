/*
 * Carries a contact name, a phone number and a long sort key between components as a Parcelable.
 */
package dialer.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public final class MultiNumberItem implements Parcelable {
    /** Reads the fields back in the order writeToParcel writes them: name, number, sortKey. */
    public static final Creator<MultiNumberItem> CREATOR = new Creator<MultiNumberItem>() {
        @Override
        public MultiNumberItem createFromParcel(Parcel parcel) {
            MultiNumberItem item = new MultiNumberItem();
            item.name = parcel.readString();
            item.number = parcel.readString();
            item.sortKey = parcel.readLong();
            return item;
        }

        @Override
        public MultiNumberItem[] newArray(int size) {
            return new MultiNumberItem[size];
        }
    };
    public String name;
    public String number;
    public long sortKey;

    @Override
    public final int describeContents() {
        // Returning 0 declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Any field added here must be read in CREATOR at the same position, since the parcel has
        // no field names and a mismatch misreads every later value.
        parcel.writeString(this.name);
        parcel.writeString(this.number);
        parcel.writeLong(this.sortKey);
    }
}
