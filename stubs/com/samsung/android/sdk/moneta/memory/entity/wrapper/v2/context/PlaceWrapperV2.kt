package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.context.Address
import com.samsung.android.sdk.moneta.memory.entity.context.Place
import com.samsung.android.sdk.moneta.memory.entity.context.PlaceType

/*
 * Stand-ins for the moneta memory SDK's v2 place wrappers (vendor SDK, not served): the parcel
 * carriers of a Place (its kind as the PlaceType's ordinal) and of its Address. Written in the
 * order the tree's parcel creators read them (each nullable value behind an int flag, 0 for
 * null); each CREATOR reads that order back and toContext rebuilds the entity.
 */

class AddressWrapperV2(
    val country: String?,
    val adminArea: String?,
    val locality: String?,
    val subLocality: String?,
    val thoroughfare: String?,
    val postalCode: String?,
    val addressLine: String?
) : Parcelable {
    fun toContext(): Address = Address(country, adminArea, locality, subLocality, thoroughfare, postalCode, addressLine)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(country)
        dest.writeString(adminArea)
        dest.writeString(locality)
        dest.writeString(subLocality)
        dest.writeString(thoroughfare)
        dest.writeString(postalCode)
        dest.writeString(addressLine)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressWrapperV2> = object : Parcelable.Creator<AddressWrapperV2> {
            override fun createFromParcel(source: Parcel): AddressWrapperV2 = AddressWrapperV2(
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString()
            )

            override fun newArray(size: Int): Array<AddressWrapperV2?> = arrayOfNulls(size)
        }
    }
}

class PlaceWrapperV2(
    val id: String?,
    val name: String?,
    val type: Int,
    val address: AddressWrapperV2?,
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Double?
) : Parcelable {
    /** The place entity; a type number outside PlaceType's range is UNKNOWN. */
    fun toContext(): Place = Place(
        id, name, PlaceType.entries.getOrElse(type) { PlaceType.UNKNOWN }, address?.toContext(),
        latitude, longitude, altitude, null, null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(type)
        if (address == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            address.writeToParcel(dest, flags)
        }
        for (value in listOf(latitude, longitude, altitude)) {
            if (value == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceWrapperV2> = object : Parcelable.Creator<PlaceWrapperV2> {
            override fun createFromParcel(source: Parcel): PlaceWrapperV2 = PlaceWrapperV2(
                source.readString(),
                source.readString(),
                source.readInt(),
                if (source.readInt() == 0) null else AddressWrapperV2.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else source.readDouble(),
                if (source.readInt() == 0) null else source.readDouble(),
                if (source.readInt() == 0) null else source.readDouble()
            )

            override fun newArray(size: Int): Array<PlaceWrapperV2?> = arrayOfNulls(size)
        }
    }
}
