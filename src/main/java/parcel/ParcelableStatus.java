package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;

import app.parcel2.ParcelCreator2;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Safe-parcelable pair of an int code and a zat value: the code goes under field 1 as a 4-byte
 * int, and the zat goes under field 2 as a nested parcelable, inside one object frame that the
 * creator reads back.
 */
public final class ParcelableStatus extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableStatus> CREATOR = new ParcelCreator2(8);
    public final int code;
    public final zat status;

    public ParcelableStatus(int code, zat status) {
        this.code = code;
        this.status = status;
    }

    @Override // safeparcel.SafeParcelBase
    public final void writeToParcel(Parcel parcel, int flags) {
        // Every field must be written between this call and endHeader, which takes the value
        // returned here.
        int beginHeader = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeParcelable(parcel, 2, this.status, flags);
        ParcelWriter.endHeader(parcel, beginHeader);
    }
}
