package app.common2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * The creator that app.common2's parcelables name as {@code new ParcelCreator(kind)}. Kind 4 reads a
 * StatusResponse back from the safe-parcel form its writeToParcel writes: an object header, then
 * field 1 (the Status). Unknown fields are skipped; a missing status stays null. No other kind is
 * named in this package, so any other kind throws.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 4) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            Status status = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    status = SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new StatusResponse(status);
        }
        throw new IllegalArgumentException("no parcelable of kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 4) {
            return new StatusResponse[size];
        }
        throw new IllegalArgumentException("no parcelable of kind " + kind);
    }
}
