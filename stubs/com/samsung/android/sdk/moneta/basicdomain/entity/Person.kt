package com.samsung.android.sdk.moneta.basicdomain.entity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Stands in for the vendor personal-data SDK's (moneta) basic-domain Person: a person the engine
 * knows from the contacts and the gallery's face groups, with the relationship to the user. The
 * face fields travel in properties; the relationship type follows the relationship unless given.
 * Parcelled in constructor order (the relationship type is not parcelled), optional numbers and
 * the face image behind a presence flag.
 */
@Keep
data class Person(
    val id: String?,
    val contactId: Long?,
    val faceGroupID: Long?,
    val name: String?,
    val relationship: RelationShip,
    val relationshipType: RelationshipType? = RelationshipType(relationship.name),
    val properties: Bundle? = null,
    val galleryPersonUuid: String? = null,
    val faceId: Int = 0,
    val faceUuid: String? = null,
    val faceTime: Long? = null,
    val faceImageData: FaceImageData? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        writeOptionalLong(dest, contactId)
        writeOptionalLong(dest, faceGroupID)
        dest.writeString(name)
        relationship.writeToParcel(dest, flags)
        dest.writeBundle(properties)
        dest.writeString(galleryPersonUuid)
        dest.writeInt(faceId)
        dest.writeString(faceUuid)
        writeOptionalLong(dest, faceTime)
        if (faceImageData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            faceImageData.writeToParcel(dest, flags)
        }
    }

    private fun writeOptionalLong(dest: Parcel, value: Long?) {
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Person> = object : Parcelable.Creator<Person> {
            override fun createFromParcel(source: Parcel): Person {
                val id = source.readString()
                val contactId = if (source.readInt() == 0) null else source.readLong()
                val faceGroupId = if (source.readInt() == 0) null else source.readLong()
                val name = source.readString()
                val relationship = RelationShip.CREATOR.createFromParcel(source)
                val properties = source.readBundle(Person::class.java.classLoader)
                val galleryPersonUuid = source.readString()
                val faceId = source.readInt()
                val faceUuid = source.readString()
                val faceTime = if (source.readInt() == 0) null else source.readLong()
                val faceImageData = if (source.readInt() == 0) null else FaceImageData.CREATOR.createFromParcel(source)
                return Person(
                    id, contactId, faceGroupId, name, relationship, null, properties,
                    galleryPersonUuid, faceId, faceUuid, faceTime, faceImageData
                )
            }

            override fun newArray(size: Int): Array<Person?> = arrayOfNulls(size)
        }
    }
}
