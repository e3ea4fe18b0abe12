/*
 * Parcelable link entry, written as the verified flag byte and then the label, url and type
 * strings. The reading side must use the same order, and no field depends on the schema version.
 */
package com.samsung.android.sdk.mobileservice.profile;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProfileLink implements Parcelable {
    public static final Parcelable.Creator<ProfileLink> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.h_2(15); // h_2/j_2 are Creator<Any>
    public boolean verified;
    public String label;
    public String url;
    public String type;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The verified flag is one byte, 1 or 0, and comes before the strings.
        parcel.writeByte(this.verified ? (byte) 1 : (byte) 0);
        parcel.writeString(this.label);
        parcel.writeString(this.url);
        parcel.writeString(this.type);
    }
}
