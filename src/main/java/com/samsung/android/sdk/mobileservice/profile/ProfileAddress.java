/*
 * Parcelable address entry whose parcel layout depends on the shared static
 * ProfileData.schemaVersion. writeToParcel writes its fields in a fixed order, and the reading
 * side has to follow that same order.
 */
package com.samsung.android.sdk.mobileservice.profile;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProfileAddress implements Parcelable {
    public static final Parcelable.Creator<ProfileAddress> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.h_2(14); // h_2/j_2 are Creator<Any>
    public boolean primary;
    public String street;
    public String city;
    public String postalCode;
    public String country;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The primary flag takes one byte, 1 for true and 0 for false, and comes before the
        // strings.
        parcel.writeByte(this.primary ? (byte) 1 : (byte) 0);
        parcel.writeString(this.street);
        parcel.writeString(this.city);
        parcel.writeString(this.postalCode);
        // Country is written only when schemaVersion is 4 or more. With the default of 6, five
        // values are written; with 3, only four are, and the country is left out.
        if (ProfileData.schemaVersion >= 4) {
            parcel.writeString(this.country);
        }
    }
}
