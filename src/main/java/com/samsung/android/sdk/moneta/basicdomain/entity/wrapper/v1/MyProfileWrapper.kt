package com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel3.ParcelCreatorDispatcher

/**
 * basic profile info
 *
 * @property name name in the profile
 * @property phoneNumbers phone numbers in the profile
 * @property properties additional properties of the profile
 */
@Keep
data class MyProfileWrapper(
    val name: String,
    val phoneNumbers: List<String>,
    val properties: Bundle
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields are written as name, phone list, then bundle; CREATOR must read them back in this
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeStringList(phoneNumbers)
        dest.writeBundle(properties)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyProfileWrapper> = ParcelCreatorDispatcher(2) as Parcelable.Creator<MyProfileWrapper>
    }
}
