package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zav;

import app.parcel2.ParcelCreator;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Safe-parcelable holder of an int code, a ConnectionResult and a zav value. writeToParcel frames
 * one object with the code as a 4-byte int under field 1, then the two objects as nested
 * parcelables under fields 2 and 3. The field ids fix the wire layout, so the matching creator has
 * to read the same ids.
 */
public final class ParcelableResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableResult> CREATOR = (Parcelable.Creator) new ParcelCreator(9);
    public final zav account;
    public final int code;
    public final com.google.android.gms.common.ConnectionResult connectionResult;

    public ParcelableResult(int code, com.google.android.gms.common.ConnectionResult connectionResult, zav account) {
        this.code = code;
        this.connectionResult = connectionResult;
        this.account = account;
    }

    @Override // safeparcel.SafeParcelBase
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned value must reach endHeader after the last field is written.
        int beginHeader = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        // Both objects are nested parcelables written with the caller's flags, under ids 2 and 3
        // in that order.
        ParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags);
        ParcelWriter.writeParcelable(parcel, 3, this.account, flags);
        ParcelWriter.endHeader(parcel, beginHeader);
    }
}
