package com.samsung.android.sdk.moneta.memory.entity.context

import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for the moneta memory SDK's context Person (vendor SDK, not served): a person the
 * engine linked to a memory, with the contact and person ids (-1 when absent). Parcelled as its
 * id, name, relationships, then each id behind an int flag (0 for null).
 */
data class Person(
    val id: String?,
    val name: String?,
    val relationships: List<String>?,
    val contactId: Long?,
    val personId: Long?
) : Parcelable {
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

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Person> = object : Parcelable.Creator<Person> {
            override fun createFromParcel(source: Parcel): Person = Person(
                source.readString(),
                source.readString(),
                source.createStringArrayList(),
                if (source.readInt() == 0) null else source.readLong(),
                if (source.readInt() == 0) null else source.readLong()
            )

            override fun newArray(size: Int): Array<Person?> = arrayOfNulls(size)
        }
    }
}
