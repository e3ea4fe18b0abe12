package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.context

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.context.Poi
import com.samsung.android.sdk.moneta.memory.entity.context.PoiCategory

/**
 * Stand-in for the moneta memory SDK's PoiBundleWrapper (vendor SDK, not served): a point of
 * interest kept as a properties bundle (coordinates, id, name, category names), written to a
 * parcel as that bundle; toContext rebuilds the Poi (absent coordinates 0, unknown category
 * names UNKNOWN).
 */
class PoiBundleWrapper(val properties: Bundle?) : Parcelable {
    fun toContext(): Poi = Poi(
        properties?.getDouble("latitude", 0.0) ?: 0.0,
        properties?.getDouble("longitude", 0.0) ?: 0.0,
        properties?.getString("id"),
        properties?.getString("name"),
        properties?.getStringArrayList("categories")?.map { name ->
            PoiCategory.entries.firstOrNull { it.name == name } ?: PoiCategory.UNKNOWN
        }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(properties)
    }
}
