/*
 * Parcelable profile details, written in this order: a flag byte, two strings, two ints, two
 * strings, two doubles, four strings and a long.
 */
package com.samsung.android.sdk.mobileservice.profile;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProfileDetails implements Parcelable {
    public static final Parcelable.Creator<ProfileDetails> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.j_2(15); // h_2/j_2 are Creator<Any>
    public boolean active;
    public String name;
    public String nickname;
    public int age;
    public int gender;
    public String birthday;
    public String hometown;
    public Double latitude;
    public Double longitude;
    public String status;
    public String bio;
    public String website;
    public String language;
    public Long updatedAt;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(this.active ? (byte) 1 : (byte) 0);
        parcel.writeString(this.name);
        parcel.writeString(this.nickname);
        parcel.writeInt(this.age);
        parcel.writeInt(this.gender);
        parcel.writeString(this.birthday);
        parcel.writeString(this.hometown);
        // Latitude and longitude are boxed Doubles that are unboxed here, so both must be non-null
        // or writing throws a NullPointerException. updatedAt below has the same requirement as a
        // Long.
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeString(this.status);
        parcel.writeString(this.bio);
        parcel.writeString(this.website);
        parcel.writeString(this.language);
        parcel.writeLong(this.updatedAt);
    }
}
