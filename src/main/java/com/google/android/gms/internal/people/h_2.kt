/*
 * Rebuilds parcelled objects of one type chosen by the index a, which is fixed when the creator is
 * built and never changes. Cases 2 to 7 read tagged objects: validateObjectHeader yields an end
 * offset, and a loop reads int headers until the position reaches it, routing each field by id and
 * skipping the rest. Cases 11 onward read bare values by position, with no headers, so the reads
 * must match the writer's order and types exactly. newArray uses the same index to return an array
 * typed for that class.
 */
package com.google.android.gms.internal.people

import android.content.ContentValues
import android.content.Intent
import android.content.IntentSender
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.samsung.android.dialtacts.common.utils.format.PickerData
import com.samsung.android.dialtacts.model.data.ContentValuesPair
import com.samsung.android.dialtacts.model.data.ReorderWidgetContactData
import com.samsung.android.sdk.mobileservice.profile.ProfileAddress
import com.samsung.android.sdk.mobileservice.profile.ProfileData
import com.samsung.android.sdk.mobileservice.profile.ProfileFlag
import com.samsung.android.sdk.mobileservice.profile.ProfileLink
import app.dialer.NumberItem
import app.dialer.SimplePhoneAccountWrapper
import app.result.IntentSenderRequest

/**
 * Parcel creator shared by several parcelable types; [a] selects which type is created. Each
 * branch reads the fields back in the order the type's writeToParcel writes them.
 */
class h_2(@JvmField val a: Int) : Parcelable.Creator<Any> {

    /**
     * Each read advances the parcel's position, so a branch must consume exactly the bytes its
     * writer produced, or whatever the caller reads next starts at the wrong offset.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        return when (a) {
            2 -> {
                // Tagged fields 1 to 7 (a, b, c, d, o, p, q); absent fields stay null or 0.
                val end = SafeParcelReader.validateObjectHeader(parcel)
                var accountName: String? = null
                var type = 0
                var kind = 0
                var label: String? = null
                var extra: String? = null
                var count = 0
                var timestamp = 0L
                // Each SafeParcelReader call consumes its field's payload as sized by the header,
                // so the position only moves forward and the loop ends at end.
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // The field id is the low 16 bits of the header. For example, a header of
                    // 0x00040006 masks to 6 and fills count.
                    when (header and 0xFFFF) {
                        1 -> accountName = SafeParcelReader.createString(parcel, header)
                        2 -> type = SafeParcelReader.readInt(parcel, header)
                        3 -> kind = SafeParcelReader.readInt(parcel, header)
                        4 -> label = SafeParcelReader.createString(parcel, header)
                        5 -> extra = SafeParcelReader.createString(parcel, header)
                        6 -> count = SafeParcelReader.readInt(parcel, header)
                        7 -> timestamp = SafeParcelReader.readLong(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                // ensureAtEnd throws if the position is not exactly end, so an overrun or short
                // object fails here, before the constructor runs.
                SafeParcelReader.ensureAtEnd(parcel, end)
                // The arguments follow field ids 1 to 7 in order.
                u_2(accountName, type, kind, label, extra, count, timestamp)
            }
            3 -> {
                val end = SafeParcelReader.validateObjectHeader(parcel)
                // entries stays null when field 1 is absent, so list.a can be null rather than an
                // empty array.
                var entries: Array<com.google.android.gms.kids.d_2>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if ((header and 0xFFFF) == 1) {
                        entries = SafeParcelReader.createTypedArray(parcel, header, com.google.android.gms.kids.d_2.CREATOR)
                    } else {
                        SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end)
                // The object is created only after the loop and its one field is then assigned.
                val list = com.google.android.gms.kids.b_2()
                list.a = entries
                list
            }
            4 -> {
                val end = SafeParcelReader.validateObjectHeader(parcel)
                // Here the object exists before the loop and fields are set as they arrive, so a
                // repeated id overwrites the earlier value.
                val entry = com.google.android.gms.kids.d_2()
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> entry.a = SafeParcelReader.createString(parcel, header)
                        2 -> entry.b = SafeParcelReader.readInt(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end)
                entry
            }
            5 -> {
                val end = SafeParcelReader.validateObjectHeader(parcel)
                val entry = com.google.android.gms.kids.e_2()
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> entry.a = SafeParcelReader.createString(parcel, header)
                        // The array elements are built by j_2's CREATOR, one nested object at a
                        // time.
                        2 -> entry.b = SafeParcelReader.createTypedArray(parcel, header, com.google.android.gms.kids.j_2.CREATOR)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end)
                entry
            }
            6 -> {
                val end = SafeParcelReader.validateObjectHeader(parcel)
                val entry = com.google.android.gms.kids.m_2()
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if ((header and 0xFFFF) == 1) {
                        // Only field 1 is read, and any other id is skipped.
                        entry.a = SafeParcelReader.readInt(parcel, header)
                    } else {
                        SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end)
                entry
            }
            7 -> {
                val end = SafeParcelReader.validateObjectHeader(parcel)
                val entry = com.google.android.gms.kids.j_2()
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        // The Uri is read through Uri.CREATOR. If field 1 is absent, entry.a keeps
                        // whatever j_2() set.
                        1 -> entry.a = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR)
                        2 -> entry.b = SafeParcelReader.readInt(parcel, header)
                        3 -> entry.c = SafeParcelReader.createString(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end)
                entry
            }
            11 -> {
                // Both maps were written with writeValue, so either may come back null.
                val pair = ContentValuesPair()
                // primary is read before secondary. Both have the same type, so swapping the reads
                // would exchange the two maps with no error.
                pair.primary = parcel.readValue(ContentValues::class.java.classLoader) as ContentValues?
                pair.secondary = parcel.readValue(ContentValues::class.java.classLoader) as ContentValues?
                pair
            }
            // The order is long, string, string, long, int, string. readString may return null for
            // any of the strings.
            12 -> ReorderWidgetContactData(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()
            )
            14 -> {
                val address = ProfileAddress()
                // The boolean is one byte, and any non-zero value reads as true.
                address.primary = parcel.readByte().toInt() != 0
                address.street = parcel.readString()
                address.city = parcel.readString()
                address.postalCode = parcel.readString()
                // Written only from schema 4, as in ProfileAddress.writeToParcel.
                if (ProfileData.schemaVersion >= 4) {
                    address.country = parcel.readString()
                }
                address
            }
            15 -> {
                val link = ProfileLink()
                // The same one-byte boolean as ProfileAddress, read before the three strings.
                link.verified = parcel.readByte().toInt() != 0
                link.label = parcel.readString()
                link.url = parcel.readString()
                link.type = parcel.readString()
                link
            }
            16 -> {
                val flag = ProfileFlag()
                // flagged comes first, then reason, which may be null.
                flag.flagged = parcel.readByte().toInt() != 0
                flag.reason = parcel.readString()
                flag
            }
            // The order is long, three strings, two ints, long, string.
            18 -> PickerData(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()
            )
            // The !! throws NullPointerException if the IntentSender was written as null. The
            // fill-in Intent may be null and is passed on as is.
            19 -> IntentSenderRequest(
                parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!,
                parcel.readParcelable<Intent>(Intent::class.java.classLoader),
                parcel.readInt(),
                parcel.readInt()
            )
            // Null strings become empty strings here, and the int flag is true for any non-zero
            // value.
            27 -> NumberItem(
                parcel.readLong(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt() != 0
            )
            // The Icon may come back null and is passed on unchanged.
            28 -> SimplePhoneAccountWrapper(
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable<Icon>(Icon::class.java.classLoader)
            )
            else -> throw IllegalArgumentException("No parcelable type for index $a")
        }
    }

    /** Indices match createFromParcel, so each array holds the type that [a] creates. */
    override fun newArray(size: Int): Array<Any?> {
        // Each branch builds an array of the exact class for that index, all slots null.
        val array: Array<*> = when (a) {
            2 -> arrayOfNulls<u_2>(size)
            3 -> arrayOfNulls<com.google.android.gms.kids.b_2>(size)
            4 -> arrayOfNulls<com.google.android.gms.kids.d_2>(size)
            5 -> arrayOfNulls<com.google.android.gms.kids.e_2>(size)
            6 -> arrayOfNulls<com.google.android.gms.kids.m_2>(size)
            7 -> arrayOfNulls<com.google.android.gms.kids.j_2>(size)
            11 -> arrayOfNulls<ContentValuesPair>(size)
            12 -> arrayOfNulls<ReorderWidgetContactData>(size)
            13 -> arrayOfNulls<ProfileData>(size)
            14 -> arrayOfNulls<ProfileAddress>(size)
            15 -> arrayOfNulls<ProfileLink>(size)
            16 -> arrayOfNulls<ProfileFlag>(size)
            18 -> arrayOfNulls<PickerData>(size)
            19 -> arrayOfNulls<IntentSenderRequest>(size)
            27 -> arrayOfNulls<NumberItem>(size)
            28 -> arrayOfNulls<SimplePhoneAccountWrapper>(size)
            else -> arrayOfNulls<Any>(size)
        }
        // The cast only changes the static type; the runtime array keeps its element class.
        // Storing an object of another type in it throws ArrayStoreException.
        @Suppress("UNCHECKED_CAST")
        return array as Array<Any?>
    }
}
