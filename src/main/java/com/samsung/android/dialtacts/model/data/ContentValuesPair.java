/*
 * Bundles two ContentValues into one Parcelable value; Android finds the public static CREATOR
 * field by name when it rebuilds instances from a Parcel.
 */
package com.samsung.android.dialtacts.model.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.people.h_2;

// Parcelable pair of ContentValues, written in order: primary, then secondary.
public final class ContentValuesPair implements Parcelable {
    public static final Parcelable.Creator<ContentValuesPair> CREATOR = (Parcelable.Creator) new h_2(11); // h_2/j_2 are Creator<Any>

    public ContentValues primary;
    public ContentValues secondary;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value, so either field may be null. The reading
        // side must take back exactly two values.
        dest.writeValue(this.primary);
        dest.writeValue(this.secondary);
    }
}
