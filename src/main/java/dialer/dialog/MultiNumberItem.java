package dialer.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.d;

public final class MultiNumberItem implements Parcelable {
    public static final Creator<MultiNumberItem> CREATOR = new d(17);
    public String name;
    public String number;
    public long sortKey;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Written in the order name, number, sortKey; CREATOR must read them back in that same
        // order.
        parcel.writeString(this.name);
        parcel.writeString(this.number);
        parcel.writeLong(this.sortKey);
    }
}
