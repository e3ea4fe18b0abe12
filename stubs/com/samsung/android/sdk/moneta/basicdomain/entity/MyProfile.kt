package com.samsung.android.sdk.moneta.basicdomain.entity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/*
 * Stands in for the vendor personal-data SDK's (moneta) MyProfile, AgeGroup and RelationGroup:
 * the user's own profile (name, phone numbers and further properties, parcelled in that order as
 * MyProfileWrapper is), a person's age group and a group of relationships, both parcelled by
 * name. Only UNKNOWN is known of either enum.
 */

@Keep
data class MyProfile(
    val name: String?,
    val phoneNumbers: List<String>?,
    val properties: Bundle?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeStringList(phoneNumbers)
        dest.writeBundle(properties)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyProfile> = object : Parcelable.Creator<MyProfile> {
            override fun createFromParcel(source: Parcel): MyProfile = MyProfile(
                source.readString(), source.createStringArrayList(), source.readBundle(MyProfile::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<MyProfile?> = arrayOfNulls(size)
        }
    }
}

@Serializable
@Keep
enum class AgeGroup : Parcelable {
    UNKNOWN;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AgeGroup> = object : Parcelable.Creator<AgeGroup> {
            override fun createFromParcel(source: Parcel): AgeGroup = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<AgeGroup?> = arrayOfNulls(size)
        }
    }
}

@Keep
enum class RelationGroup : Parcelable {
    UNKNOWN;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelationGroup> = object : Parcelable.Creator<RelationGroup> {
            override fun createFromParcel(source: Parcel): RelationGroup = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<RelationGroup?> = arrayOfNulls(size)
        }
    }
}
