/*
 * Top-level profile record that flattens its nested section objects into one parcel stream.
 * writeToParcel writes a leading int and then each section's fields in a fixed order. It
 * dereferences all sixteen sections, so every one of them must be non-null before writing. The
 * mutable static schemaVersion, which ProfileAddress also reads, decides whether some fields are
 * added and whether legacy padding is appended. Changing it therefore changes the layout of every
 * object written afterwards.
 */
package com.samsung.android.sdk.mobileservice.profile;

import android.os.Parcel;
import android.os.Parcelable;



import java.util.ArrayList;

public final class ProfileData implements Parcelable {
    /**
     * Global layout switch read when writing here and in ProfileAddress. The default of 6 turns on
     * every conditional field and skips the padding for versions below 3.
     */
    public static int schemaVersion = 6;
    public static final Parcelable.Creator<ProfileData> CREATOR = (Parcelable.Creator) new com.google.android.gms.internal.people.h_2(13); // h_2/j_2 are Creator<Any>
    public ProfileBasicInfo basicInfo;
    public ProfileNameInfo nameInfo;
    public ProfileAvatarInfo avatarInfo;
    public ProfileStatus statusInfo;
    public ProfileSetting emailInfo;
    public ProfilePhoto photo;
    public ProfileStatus accountInfo;
    public ProfileSetting phoneInfo;
    public ProfileSetting faxInfo;
    public ProfileSetting workInfo;
    public ProfileList contacts;
    public ProfileList addresses;
    public ProfileList links;
    public ProfileList groups;
    public ProfileList tags;
    public ProfileStatus preferences;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header is the literal 6, not schemaVersion. If schemaVersion is lowered, the body
        // changes but the header still reads 6.
        parcel.writeInt(6);
        // basicInfo is written as a verified byte, an int validation status and then eight
        // strings, in the order shown.
        parcel.writeByte(this.basicInfo.emailVerified ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.basicInfo.emailValidationStatus);
        parcel.writeString(this.basicInfo.emailValidationTimestamp);
        parcel.writeString(this.basicInfo.kyc);
        parcel.writeString(this.basicInfo.kycVerificationTimestamp);
        parcel.writeString(this.basicInfo.phoneNumber);
        parcel.writeString(this.basicInfo.isdEmailVerificationValidationStatus);
        parcel.writeString(this.basicInfo.isdEmailHashedSHA256);
        parcel.writeString(this.basicInfo.isdValidationTimestamp);
        parcel.writeString(this.basicInfo.accountCreationTimestamp);
        // The name and avatar sections follow the same pattern of flag byte, int and strings.
        // Their object fields are cast to String, so each must hold a String or null, or the cast
        // throws.
        parcel.writeByte(this.nameInfo.b ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.nameInfo.c);
        parcel.writeString((String) this.nameInfo.d);
        parcel.writeString((String) this.nameInfo.e);
        parcel.writeByte(this.avatarInfo.a ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.avatarInfo.b);
        parcel.writeString((String) this.avatarInfo.c);
        parcel.writeString((String) this.avatarInfo.d);
        parcel.writeString((String) this.avatarInfo.e);
        // The sixth avatar string is written only from schemaVersion 4 upward.
        if (ProfileData.schemaVersion >= 4) {
            parcel.writeString((String) this.avatarInfo.f);
        }
        parcel.writeByte(this.statusInfo.enabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.statusInfo.code);
        parcel.writeString(this.statusInfo.title);
        parcel.writeString(this.statusInfo.description);
        parcel.writeString(this.statusInfo.url);
        parcel.writeByte(this.emailInfo.enabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.emailInfo.mode);
        parcel.writeString(this.emailInfo.value);
        // The photo section is a flag byte, then width and height as ints.
        parcel.writeByte(this.photo.hasPhoto ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.photo.width);
        parcel.writeInt(this.photo.height);
        // The byte array is written only when height is positive, so a reader has to apply the
        // same test to stay aligned. For example, width 100 and height 0 write no array, and the
        // stream goes straight to mimeType.
        if (this.photo.height > 0) {
            parcel.writeByteArray(this.photo.data);
        }
        parcel.writeString(this.photo.mimeType);
        // The photo URL is written only from schemaVersion 5 upward. At version 4, the avatar gets
        // its extra string but the photo does not.
        if (ProfileData.schemaVersion >= 5) {
            parcel.writeString(this.photo.url);
        }
        parcel.writeByte(this.accountInfo.enabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.accountInfo.code);
        parcel.writeString(this.accountInfo.title);
        parcel.writeString(this.accountInfo.description);
        parcel.writeString(this.accountInfo.url);
        parcel.writeByte(this.phoneInfo.enabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.phoneInfo.mode);
        parcel.writeString(this.phoneInfo.value);
        parcel.writeByte(this.faxInfo.enabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.faxInfo.mode);
        parcel.writeString(this.faxInfo.value);
        parcel.writeByte(this.workInfo.enabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.workInfo.mode);
        parcel.writeString(this.workInfo.value);
        // Each list is written as its stored totalCount followed by its items through
        // writeTypedList. The count is not taken from items.size(), so the two can differ, and the
        // items must be Parcelable.
        parcel.writeInt(this.contacts.totalCount);
        parcel.writeTypedList(this.contacts.items);
        parcel.writeInt(this.addresses.totalCount);
        parcel.writeTypedList(this.addresses.items);
        parcel.writeInt(this.links.totalCount);
        parcel.writeTypedList(this.links.items);
        parcel.writeInt(this.groups.totalCount);
        parcel.writeTypedList(this.groups.items);
        parcel.writeInt(this.tags.totalCount);
        parcel.writeTypedList(this.tags.items);
        // Preferences is the last section in the current layout.
        parcel.writeByte(this.preferences.enabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.preferences.code);
        parcel.writeString(this.preferences.title);
        parcel.writeString(this.preferences.description);
        parcel.writeString(this.preferences.url);
        // Older schema versions expect three extra counts and an empty list
        if (ProfileData.schemaVersion < 3) {
            parcel.writeInt(0);
            parcel.writeInt(0);
            parcel.writeInt(0);
            // An empty typed list is written as a size of zero. Below version 3, the tail is
            // therefore four zero ints.
            parcel.writeTypedList(new ArrayList());
        }
    }
}
