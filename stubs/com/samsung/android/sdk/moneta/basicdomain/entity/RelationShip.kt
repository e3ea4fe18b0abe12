package com.samsung.android.sdk.moneta.basicdomain.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Stands in for the vendor personal-data SDK's (moneta) RelationShip: a person's relationship to
 * the user, the same names as RelationshipType. It is parcelled by name.
 */
@Keep
enum class RelationShip : Parcelable {
    ALL,
    ME,
    MOTHER,
    FATHER,
    WIFE,
    HUSBAND,
    DAUGHTER,
    SON,
    GRAND_MOTHER,
    GRAND_FATHER,
    UNKNOWN;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelationShip> = object : Parcelable.Creator<RelationShip> {
            override fun createFromParcel(source: Parcel): RelationShip = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<RelationShip?> = arrayOfNulls(size)
        }
    }
}
