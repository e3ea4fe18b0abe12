package com.samsung.android.sdk.moneta.lifestyle.social.entity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/*
 * Stand-ins for the moneta lifestyle SDK's social entities (vendor SDK, not served). Person is
 * written in the order the tree's parcel creator (app.parcel4.CreatorDispatcher kind 22) reads it:
 * three strings, then two bundles. ContactChannel travels by constant name; its constants are not
 * shown by the tree, so only UNKNOWN is given, like the other moneta enum stand-ins.
 */

/** The channel a contact is reached through. */
enum class ContactChannel { UNKNOWN }

/** A person of the social graph: id, name, relationship, then its properties and preferences. */
data class Person(
    val id: String?,
    val name: String?,
    val relationship: String?,
    val properties: Bundle?,
    val preferences: Bundle?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(relationship)
        dest.writeBundle(properties)
        dest.writeBundle(preferences)
    }
}
