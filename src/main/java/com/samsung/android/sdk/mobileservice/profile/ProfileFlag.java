/*
 * Minimal parcelable flag that pairs a boolean with a reason string, written as one byte followed
 * by the string.
 */
package com.samsung.android.sdk.mobileservice.profile;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProfileFlag implements Parcelable {
    public static final Parcelable.Creator<ProfileFlag> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.h_2(16); // h_2/j_2 are Creator<Any>
    public boolean flagged;
    public String reason;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The byte is 1 when flagged and 0 otherwise. The reason may be null, since
        // Parcel.writeString accepts null.
        parcel.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        parcel.writeString(this.reason);
    }
}
