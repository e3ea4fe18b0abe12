/*
 * Parcelable name entry, written as a verified byte followed by three name strings. This order,
 * with middleName last, is the layout the reading side must follow.
 */
package com.samsung.android.sdk.mobileservice.profile;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProfileName implements Parcelable {
    public static final Parcelable.Creator<ProfileName> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.j_2(14); // h_2/j_2 are Creator<Any>
    public boolean verified;
    public String givenName;
    public String familyName;
    public String middleName;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The byte is 1 when verified and 0 otherwise. The given, family and middle names follow
        // as strings, and any of them may be null.
        parcel.writeByte(this.verified ? (byte) 1 : (byte) 0);
        parcel.writeString(this.givenName);
        parcel.writeString(this.familyName);
        parcel.writeString(this.middleName);
    }
}
