package com.samsung.android.sdk.moneta.memory.entity.context

import android.os.Parcel
import android.os.Parcelable

/*
 * Stand-ins for the moneta memory SDK's context places (vendor SDK, not served): a Place the
 * engine linked to a memory (its kind, postal address, coordinates, tags and nearby points of
 * interest), its Address, its PlaceType, a Poi and the PoiCategory of a Poi. Each is written to a
 * parcel in the order the tree's parcel creators read it (a nullable value behind an int flag,
 * 0 for null; an enum by its name), and each CREATOR reads that order back.
 */

/** Reads an int flag, then the value when the flag is not 0. */
private inline fun <T> Parcel.readOptional(read: Parcel.() -> T): T? = if (readInt() == 0) null else read()

private fun Parcel.writeOptionalDouble(value: Double?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeDouble(value)
    }
}

/** The kind of a place. */
enum class PlaceType {
    UNKNOWN,
    HOME,
    WORK,
    POI
}

/** The category of a point of interest, parcelled by its name. */
enum class PoiCategory : Parcelable {
    UNKNOWN;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoiCategory> = object : Parcelable.Creator<PoiCategory> {
            override fun createFromParcel(source: Parcel): PoiCategory = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<PoiCategory?> = arrayOfNulls(size)
        }
    }
}

/** A postal address, by its parts. */
data class Address(
    val country: String?,
    val adminArea: String?,
    val locality: String?,
    val subLocality: String?,
    val thoroughfare: String?,
    val postalCode: String?,
    val addressLine: String?
) : Parcelable {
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
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(source: Parcel): Address = Address(
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString()
            )

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
    }
}

/** A point of interest: its coordinates, id and name, and its categories (null when unknown). */
data class Poi(
    val latitude: Double,
    val longitude: Double,
    val id: String?,
    val name: String?,
    val categories: List<PoiCategory>?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(id)
        dest.writeString(name)
        if (categories == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(categories.size)
            for (category in categories) {
                category.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Poi> = object : Parcelable.Creator<Poi> {
            override fun createFromParcel(source: Parcel): Poi = Poi(
                source.readDouble(), source.readDouble(), source.readString(), source.readString(),
                source.readOptional { List(readInt()) { PoiCategory.CREATOR.createFromParcel(this) } }
            )

            override fun newArray(size: Int): Array<Poi?> = arrayOfNulls(size)
        }
    }
}

/** A place: its id and name, kind, address, coordinates, tags and nearby points of interest. */
data class Place(
    val id: String?,
    val name: String?,
    val type: PlaceType,
    val address: Address?,
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Double?,
    val tags: List<String>?,
    val pois: List<Poi>?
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
        dest.writeOptionalDouble(latitude)
        dest.writeOptionalDouble(longitude)
        dest.writeOptionalDouble(altitude)
        dest.writeStringList(tags)
        if (pois == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(pois.size)
            for (poi in pois) {
                poi.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Place> = object : Parcelable.Creator<Place> {
            override fun createFromParcel(source: Parcel): Place = Place(
                source.readString(),
                source.readString(),
                PlaceType.valueOf(source.readString()!!),
                source.readOptional { Address.CREATOR.createFromParcel(this) },
                source.readOptional { readDouble() },
                source.readOptional { readDouble() },
                source.readOptional { readDouble() },
                source.createStringArrayList(),
                source.readOptional { List(readInt()) { Poi.CREATOR.createFromParcel(this) } }
            )

            override fun newArray(size: Int): Array<Place?> = arrayOfNulls(size)
        }
    }
}
