package com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.dialer.data.ParcelableFactory

/**
 * Boundary class that carries basic and type-free info of Person.
 *
 * @property id id of person
 * @property properties additional properties of person
 */
@Keep
data class PersonWrapper(
    val id: String,
    val properties: Bundle
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Written as id then bundle; CREATOR must read them back in this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeBundle(properties)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonWrapper> = ParcelableFactory(2) as Parcelable.Creator<PersonWrapper>
    }
}
