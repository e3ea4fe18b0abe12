/*
 * Safe-parcelable holder of a result code, a request code and an Intent. writeToParcel writes one
 * framed object: field 1 is the result code, field 2 the request code, both as 4-byte ints, and
 * field 3 the Intent as a nested parcelable. CREATOR is the creator used to rebuild instances from
 * a Parcel.
 */
package parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelCreator2;

import parcelio.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ActivityResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelCreator2(7);
    public final Intent data;
    public final int requestCode;
    public final int resultCode;

    public ActivityResult(int resultCode, int requestCode, Intent data) {
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override // safeparcel.SafeParcelBase
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here must reach endHeader, and every field must be written between
        // the two calls.
        int beginHeader = ParcelWriter.beginHeader(parcel, 20293);
        // Header for field 1 with size 4, the byte width of the int written next.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.resultCode);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.requestCode);
        // The Intent is written as a nested parcelable under id 3, using the caller's flags.
        ParcelWriter.writeParcelable(parcel, 3, this.data, flags);
        ParcelWriter.endHeader(parcel, beginHeader);
    }
}
