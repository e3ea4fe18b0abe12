package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.context

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.context.Address
import com.samsung.android.sdk.moneta.memory.entity.context.Place
import com.samsung.android.sdk.moneta.memory.entity.context.PlaceType

/*
 * Stand-ins for the moneta memory SDK's AddressBundleWrapper and PlaceBundleWrapper (vendor SDK,
 * not served): an address or a place kept as a properties bundle, written to a parcel as that
 * bundle; toContext rebuilds the entity (absent texts null, absent coordinates null, an absent or
 * unknown place type UNKNOWN, the address as a nested AddressBundleWrapper).
 */

class AddressBundleWrapper(val properties: Bundle?) : Parcelable {
    fun toContext(): Address = Address(
        properties?.getString("country"), properties?.getString("adminArea"), properties?.getString("locality"),
        properties?.getString("subLocality"), properties?.getString("thoroughfare"),
        properties?.getString("postalCode"), properties?.getString("addressLine")
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }
}

class PlaceBundleWrapper(val properties: Bundle?) : Parcelable {
    fun toContext(): Place {
        val bundle = properties
        bundle?.classLoader = AddressBundleWrapper::class.java.classLoader
        fun coordinate(key: String): Double? = if (bundle?.containsKey(key) == true) bundle.getDouble(key) else null
        val typeName = bundle?.getString("type")
        @Suppress("DEPRECATION")
        return Place(
            bundle?.getString("id"),
            bundle?.getString("name"),
            PlaceType.entries.firstOrNull { it.name == typeName } ?: PlaceType.UNKNOWN,
            bundle?.getParcelable<AddressBundleWrapper>("address")?.toContext(),
            coordinate("latitude"),
            coordinate("longitude"),
            coordinate("altitude"),
            bundle?.getStringArrayList("tags"),
            null
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }
}
