package com.samsung.android.sdk.moneta.memory.entity.wrapper.v1.context

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.context.Address
import com.samsung.android.sdk.moneta.memory.entity.context.Person
import com.samsung.android.sdk.moneta.memory.entity.context.PlaceType
import com.samsung.android.sdk.moneta.memory.entity.wrapper.EngramWrapper

/*
 * Stand-ins for the moneta memory SDK's v1 context wrappers (vendor SDK, not served): a person
 * (id, name, relationships, contact and person ids), a travel state (the engram it belongs
 * to, its state and whether it is ongoing), an address and a place, written to a parcel in the order the tree's parcel
 * creator reads them (a nullable id behind an int flag, 0 for null; a boolean as an int).
 */

class PersonWrapperV1(
    val id: String?,
    val name: String?,
    val relationships: List<String>?,
    val contactId: Long?,
    val personId: Long?
) : Parcelable {
    fun toContext(): Person = Person(id, name, relationships, contactId, personId)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeStringList(relationships)
        for (value in listOf(contactId, personId)) {
            if (value == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(value)
            }
        }
    }
}

class TravelStateWrapperV1(
    val engram: EngramWrapper?,
    val state: String?,
    val ongoing: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(engram, flags)
        dest.writeString(state)
        dest.writeInt(if (ongoing) 1 else 0)
    }
}

class AddressWrapperV1(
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
        toContext().writeToParcel(dest, flags)
    }
}

class PlaceWrapperV1(
    val id: String?,
    val name: String?,
    val type: PlaceType,
    val address: Address?,
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Double?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(type.name)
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
}
