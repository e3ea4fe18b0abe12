/*
 * Safe-parcelable holder of a name and a list of strings: the list goes under field 1 in its own
 * length frame and the name under field 2, both inside one object frame.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelCreator;

import java.util.ArrayList;
import java.util.List;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class StringListParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringListParcel> CREATOR = (Parcelable.Creator) new ParcelCreator(8);
    public final List items;
    public final String name;

    public StringListParcel(String name, ArrayList arrayList) {
        this.items = arrayList;
        this.name = name;
    }

    @Override // safeparcel.SafeParcelBase
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = ParcelWriter.beginHeader(parcel, 20293);
        List list = this.items;
        // A null list leaves field 1 out entirely instead of writing an empty one.
        if (list != null) {
            // A separate frame for field 1, closed right after the list, since the list's byte
            // length is only known once it is written.
            int beginHeader2 = ParcelWriter.beginHeader(parcel, 1);
            parcel.writeStringList(list);
            ParcelWriter.endHeader(parcel, beginHeader2);
        }
        // The name goes under field 2 whether or not the list was written.
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.endHeader(parcel, beginHeader);
    }
}
