package people.contactssync;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads an AccountFilter back from the safe-parcel form its writeToParcel writes: an object
 * header, then field 1 (accountType), 2 (dataSet), 3 (category code) and 4 (match code). Fields
 * this version does not know are skipped, and missing ones keep their defaults (null, code 0).
 */
public final class AccountFilterCreator implements Parcelable.Creator<AccountFilter> {

    @Override
    public AccountFilter createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String accountType = null;
        String dataSet = null;
        int category = 0;
        int matchTag = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    accountType = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    dataSet = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    category = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    matchTag = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountFilter(category, matchTag, accountType, dataSet);
    }

    @Override
    public AccountFilter[] newArray(int size) {
        return new AccountFilter[size];
    }
}
