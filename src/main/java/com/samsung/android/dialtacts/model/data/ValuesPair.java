/*
 * Carries two ContentValues, values and extraValues, across a Parcel. writeToParcel writes them in
 * that order and PairCreator reads them back in the same order. createEmpty gives both as empty,
 * non-null maps, while the plain constructor leaves both null.
 */
package com.samsung.android.dialtacts.model.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public final class ValuesPair implements Parcelable {
    /**
     * Android unparcels a Parcelable through its static CREATOR field.
     */
    public static final Parcelable.Creator<ValuesPair> CREATOR = new PairCreator();
    public ContentValues extraValues;
    public ContentValues values;

    public static ValuesPair createEmpty() {
        ValuesPair pair = new ValuesPair();
        pair.values = new ContentValues();
        pair.extraValues = new ContentValues();
        return pair;
    }

    public final void setExtraValues(ContentValues values) {
        this.extraValues = values;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // writeValue tags each value with its type and accepts null, so a null map survives the
        // round trip.
        parcel.writeValue(this.values);
        parcel.writeValue(this.extraValues);
    }

    /** Reads values, then extraValues, the order writeToParcel writes them in. */
    public static final class PairCreator implements Parcelable.Creator<ValuesPair> {
        @Override
        public ValuesPair createFromParcel(Parcel parcel) {
            ValuesPair pair = new ValuesPair();
            pair.values = (ContentValues) parcel.readValue(ContentValues.class.getClassLoader());
            pair.extraValues = (ContentValues) parcel.readValue(ContentValues.class.getClassLoader());
            return pair;
        }

        @Override
        public ValuesPair[] newArray(int size) {
            return new ValuesPair[size];
        }
    }
}
