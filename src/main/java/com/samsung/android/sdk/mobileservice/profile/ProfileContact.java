/*
 * Parcelable contact entry. It is written as a flag byte followed by three strings in a fixed
 * order, with no fields that depend on the schema version.
 */
package com.samsung.android.sdk.mobileservice.profile;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProfileContact implements Parcelable {
    public static final Parcelable.Creator<ProfileContact> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.j_2(13); // h_2/j_2 are Creator<Any>
    public boolean primary;
    public String label;
    public String number;
    public String type;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The primary flag is one byte, 1 or 0. A reader must consume it before the label, number
        // and type strings to stay aligned.
        parcel.writeByte(this.primary ? (byte) 1 : (byte) 0);
        parcel.writeString(this.label);
        parcel.writeString(this.number);
        parcel.writeString(this.type);
    }
}
