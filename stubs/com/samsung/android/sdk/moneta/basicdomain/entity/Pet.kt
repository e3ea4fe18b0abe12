package com.samsung.android.sdk.moneta.basicdomain.entity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Stands in for the vendor personal-data SDK's (moneta) basic-domain Pet: a person's pet. Only the
 * shape app.parcel2.ParcelCreator2 kind 20 shows: a name, the PetType (parcelled by constant name)
 * and a properties bundle, parcelled in that order. Field names follow PetEntity and Person.
 */
@Keep
data class Pet(
    val name: String?,
    val petType: PetType,
    val properties: Bundle? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(petType.name)
        dest.writeBundle(properties)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Pet> = object : Parcelable.Creator<Pet> {
            override fun createFromParcel(source: Parcel): Pet {
                val name = source.readString()
                // PetType.valueOf throws on a null or unknown name, as the merged creator does.
                val petType = PetType.valueOf(source.readString()!!)
                return Pet(name, petType, source.readBundle(Pet::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<Pet?> = arrayOfNulls(size)
        }
    }
}
