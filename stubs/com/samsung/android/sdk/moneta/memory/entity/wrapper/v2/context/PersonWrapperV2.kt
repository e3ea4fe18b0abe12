package com.samsung.android.sdk.moneta.memory.entity.wrapper.v2.context

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.sdk.moneta.memory.entity.context.Person

/**
 * Stand-in for the moneta memory SDK's PersonWrapperV2 (vendor SDK, not served): the v2 parcel
 * carrier of a Person (id, name, relationships, then the contact and person ids, each behind an
 * int flag, 0 for null), the order the tree's parcel creators read; CREATOR reads it back and
 * toContext rebuilds the entity.
 */
class PersonWrapperV2(
    val id: String?,
    val name: String?,
    val relationships: List<String>?,
    val contactId: Long?,
    val personId: Long?
) : Parcelable {
    fun toContext(): Person = Person(id, name, relationships, contactId, personId)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        toContext().writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonWrapperV2> = object : Parcelable.Creator<PersonWrapperV2> {
            override fun createFromParcel(source: Parcel): PersonWrapperV2 {
                val person = Person.CREATOR.createFromParcel(source)
                return PersonWrapperV2(person.id, person.name, person.relationships, person.contactId, person.personId)
            }

            override fun newArray(size: Int): Array<PersonWrapperV2?> = arrayOfNulls(size)
        }
    }
}
