package com.samsung.android.sdk.moneta.event.entity.event

import android.os.Parcel
import android.os.Parcelable

/*
 * Stand-ins for the moneta event SDK's parcelable event parts (vendor SDK, not served): the
 * event's category (code and name), its type (by name), a place (Where: its texts, coordinates
 * and whether it is the user's own) and a participant (Who). Each is written to a parcel in the
 * order the tree's parcel creators read it (booleans as ints, non-zero is true) and has a
 * CREATOR that reads it back. Only UNKNOWN is known of EventType.
 */

data class EventCategory(val code: Int, val name: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventCategory> = object : Parcelable.Creator<EventCategory> {
            override fun createFromParcel(source: Parcel): EventCategory = EventCategory(source.readInt(), source.readString())
            override fun newArray(size: Int): Array<EventCategory?> = arrayOfNulls(size)
        }
    }
}

enum class EventType : Parcelable {
    UNKNOWN;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventType> = object : Parcelable.Creator<EventType> {
            override fun createFromParcel(source: Parcel): EventType = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<EventType?> = arrayOfNulls(size)
        }
    }
}

data class Where(
    val name: String?,
    val address: String?,
    val country: String?,
    val adminArea: String?,
    val locality: String?,
    val thoroughfare: String?,
    val sourcePackage: String?,
    val sourceUri: String?,
    val latitude: Double,
    val longitude: Double,
    val isOwnPlace: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        for (text in listOf(name, address, country, adminArea, locality, thoroughfare, sourcePackage, sourceUri)) {
            dest.writeString(text)
        }
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeInt(if (isOwnPlace) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Where> = object : Parcelable.Creator<Where> {
            override fun createFromParcel(source: Parcel): Where = Where(
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readDouble(), source.readDouble(), source.readInt() != 0
            )

            override fun newArray(size: Int): Array<Where?> = arrayOfNulls(size)
        }
    }
}

data class Who(
    val id: String?,
    val name: String?,
    val phoneNumber: String?,
    val email: String?,
    val contactId: String?,
    val lookupKey: String?,
    val accountType: String?,
    val relationship: String?,
    val role: String?,
    val isOrganizer: Boolean,
    val sourcePackage: String?,
    val sourceUri: String?,
    val isUser: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        for (text in listOf(id, name, phoneNumber, email, contactId, lookupKey, accountType, relationship, role)) {
            dest.writeString(text)
        }
        dest.writeInt(if (isOrganizer) 1 else 0)
        dest.writeString(sourcePackage)
        dest.writeString(sourceUri)
        dest.writeInt(if (isUser) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Who> = object : Parcelable.Creator<Who> {
            override fun createFromParcel(source: Parcel): Who = Who(
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readInt() != 0, source.readString(), source.readString(),
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<Who?> = arrayOfNulls(size)
        }
    }
}

/**
 * What the event is, in its parcel form (ParcelCreatorDispatcher kind 24 and ParcelableFactory
 * read it): title, source package, a flag, source URI and extras, the flag as an int. The
 * serializable event.entity.What (title, sourcePackage, sourceUri, extras, tags) is the other
 * family's; the flag's meaning is not shown by the tree.
 */
data class What(
    val title: String?,
    val sourcePackage: String?,
    val flag: Boolean,
    val sourceUri: String?,
    val extras: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(sourcePackage)
        dest.writeInt(if (flag) 1 else 0)
        dest.writeString(sourceUri)
        dest.writeString(extras)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<What> = object : Parcelable.Creator<What> {
            override fun createFromParcel(source: Parcel): What = What(
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int): Array<What?> = arrayOfNulls(size)
        }
    }
}
