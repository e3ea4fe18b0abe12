/*
 * Rebuilds objects from parcels for a set of unrelated types. Each creator instance serves one
 * type, and the selector a routes both createFromParcel and newArray, so the two when blocks have
 * to stay in step. Selectors 2 to 6 decode the safe-parcel layout: an object header giving the end
 * position, then tagged fields in any order, with unknown ids skipped, absent ones left at their
 * defaults, and a final end check. The other selectors read raw values by position or hand the
 * parcel to the type's own creator.
 */
package com.google.android.gms.internal.people

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.dialtacts.model.data.CallBackground
import com.samsung.android.dialtacts.model.data.EmergencyMedicalInfoData
import com.samsung.android.dialtacts.model.data.PhoneNumberItem2
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.sdk.mobileservice.profile.ProfileContact
import com.samsung.android.sdk.mobileservice.profile.ProfileDetails
import com.samsung.android.sdk.mobileservice.profile.ProfileName
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity.EatingActivityBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity.ListeningToMusicActivityBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity.PayingActivityBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity.ScheduledTravelBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity.SleepingActivityBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity.StayingActivityBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.activity.UnknownActivityBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content.CalendarEventBundleWrapper
import com.samsung.android.sivs.ai.sdkcommon.translation.LanguagePair
import app.ai.recording.AiCallRecordingSearchFeedback
import app.dialer.EmailItem
import app.dialer.RestoreItem
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import app.result.ActivityResult

/** Parcel creator shared by several parcelable types; [a] selects which type is created. */
class j_2(@JvmField val a: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any {
        // Selectors missing from this list, such as 0, 12, 17 or any negative value, reach the
        // last branch and read a CalendarEventBundleWrapper.
        return when (a) {
            2 -> {
                // validateObjectHeader consumes the object header and returns the absolute
                // position where this object's fields end; the loop stops there, so nothing past
                // the object is read.
                val end = SafeParcelReader.validateObjectHeader(parcel)
                // Stays null when field 1 is absent, so an empty object yields a_2 with a null
                // array.
                var entries: Array<com.google.android.gms.kids.c_2>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // The low 16 bits of a header are the field id and the high bits give its
                    // size, so a header of 0x00180001 is field 1; skipUnknownField uses the size
                    // to jump past ids this reader does not know.
                    if ((header and 0xFFFF) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header)
                    } else {
                        // If field 1 occurs twice, the later array replaces the earlier one.
                        entries = SafeParcelReader.createTypedArray(parcel, header, com.google.android.gms.kids.c_2.CREATOR) as Array<com.google.android.gms.kids.c_2>?
                    }
                }
                // ensureAtEnd throws a parse exception when the reads stopped anywhere other than
                // the end position, for example after a field claimed more bytes than the object
                // holds.
                SafeParcelReader.ensureAtEnd(parcel, end)
                val list = com.google.android.gms.kids.a_2()
                list.a = entries
                list
            }
            3 -> {
                val end = SafeParcelReader.validateObjectHeader(parcel)
                var text: String? = null
                var uris: Array<Uri>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val fieldId = header and 0xFFFF
                    // Field 1 is the text and field 2 the Uri array; any other id, 0 included, is
                    // skipped rather than rejected.
                    if (fieldId == 1) {
                        text = SafeParcelReader.createString(parcel, header)
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header)
                    } else {
                        uris = SafeParcelReader.createTypedArray(parcel, header, Uri.CREATOR) as Array<Uri>?
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end)
                val entry = com.google.android.gms.kids.c_2()
                entry.a = text
                entry.b = uris
                entry
            }
            4 -> {
                val end = SafeParcelReader.validateObjectHeader(parcel)
                // Defaults to 0, so an object without field 1 yields k_2 with a = 0.
                var number = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if ((header and 0xFFFF) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header)
                    } else {
                        number = SafeParcelReader.readInt(parcel, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end)
                val result = com.google.android.gms.kids.k_2()
                result.a = number
                result
            }
            5 -> {
                val end = SafeParcelReader.validateObjectHeader(parcel)
                var text: String? = null
                var uris: Array<Uri>? = null
                var number = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val fieldId = header and 0xFFFF
                    // Same shape as selector 3 with an int added, but the ids differ (1 text, 2
                    // int, 3 Uri array), so field 2 means the Uri array in selector 3 but the int
                    // here.
                    if (fieldId == 1) {
                        text = SafeParcelReader.createString(parcel, header)
                    } else if (fieldId == 2) {
                        number = SafeParcelReader.readInt(parcel, header)
                    } else if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header)
                    } else {
                        uris = SafeParcelReader.createTypedArray(parcel, header, Uri.CREATOR) as Array<Uri>?
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end)
                val entry = com.google.android.gms.kids.g_2()
                entry.a = text
                entry.b = number
                entry.c = uris
                entry
            }
            6 -> {
                val end = SafeParcelReader.validateObjectHeader(parcel)
                var entries: Array<com.google.android.gms.kids.e_2>? = null
                var entry: com.google.android.gms.kids.g_2? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    val fieldId = header and 0xFFFF
                    if (fieldId == 1) {
                        entries = SafeParcelReader.createTypedArray(parcel, header, com.google.android.gms.kids.e_2.CREATOR) as Array<com.google.android.gms.kids.e_2>?
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header)
                    } else {
                        // Field 2 is a single g_2 read through g_2.CREATOR and field 1 an array of
                        // e_2; either stays null if its field is absent.
                        entry = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.kids.g_2.CREATOR)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end)
                val result = com.google.android.gms.kids.i()
                result.a = entries
                result.b = entry
                result
            }
            // Cases 7 onward read positionally with no headers, so the read order must match the
            // write order exactly and no field can be skipped. 7 and 8 are Material's date picker
            // parcels (CalendarConstraints: start, end and open-at months, the validator, the first
            // day of week; Month: year, month), rebuilt by the library's own creators (Month is not
            // public, so its creator is looked up by name).
            7 -> com.google.android.material.datepicker.CalendarConstraints.CREATOR.createFromParcel(parcel)
            // monthCreator repeats its reflective lookup on every call, and it throws if Month or
            // its CREATOR field cannot be found at run time.
            8 -> monthCreator().createFromParcel(parcel)
            // Reads text, then an int, then text, and passes them to CallBackground in that same
            // order.
            9 -> {
                val firstText = parcel.readString()
                val number = parcel.readInt()
                val secondText = parcel.readString()
                CallBackground(firstText, number, secondText)
            }
            // Only string values, read in sequence. Kotlin evaluates arguments left to right, so
            // the constructor's parameter order is the read order, and one extra or missing string
            // on the write side shifts every later field.
            10 -> EmergencyMedicalInfoData(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            // The read order follows the arguments: a long, two strings, an int, two strings, two
            // ints, a string and a long. Reading one width wrong, such as an int where a long was
            // written, misaligns the rest.
            11 -> PhoneNumberItem2(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readLong())
            13 -> {
                val profileContact = ProfileContact()
                // The flag is a single byte where only 1 means true; 0, 2 or any other byte reads
                // as false. Selectors 14 and 15 start the same way.
                profileContact.primary = parcel.readByte().toInt() == 1
                profileContact.label = parcel.readString()
                profileContact.number = parcel.readString()
                profileContact.type = parcel.readString()
                profileContact
            }
            14 -> {
                val profileName = ProfileName()
                profileName.verified = parcel.readByte().toInt() == 1
                profileName.givenName = parcel.readString()
                profileName.familyName = parcel.readString()
                profileName.middleName = parcel.readString()
                profileName
            }
            15 -> {
                val profileDetails = ProfileDetails()
                profileDetails.active = parcel.readByte().toInt() == 1
                profileDetails.name = parcel.readString()
                profileDetails.nickname = parcel.readString()
                // age and gender are ints and the coordinates below are doubles, so each read
                // consumes the width of its type; this field order is the whole contract with the
                // writer.
                profileDetails.age = parcel.readInt()
                profileDetails.gender = parcel.readInt()
                profileDetails.birthday = parcel.readString()
                profileDetails.hometown = parcel.readString()
                profileDetails.latitude = parcel.readDouble()
                profileDetails.longitude = parcel.readDouble()
                profileDetails.status = parcel.readString()
                profileDetails.bio = parcel.readString()
                profileDetails.website = parcel.readString()
                profileDetails.language = parcel.readString()
                profileDetails.updatedAt = parcel.readLong()
                profileDetails
            }
            16 -> {
                val languagePair = LanguagePair()
                languagePair.source = parcel.readString()
                languagePair.target = parcel.readString()
                languagePair
            }
            18 -> {
                // The result code comes first, even though ActivityResult takes the intent first.
                val code = parcel.readInt()
                // A 0 marker means no intent was written; any other value means an Intent follows,
                // read straight through Intent.CREATOR with no class name in the stream.
                val intent = if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel)
                ActivityResult(intent, code)
            }
            // Each wrapper reads a string and then a Bundle that uses the wrapper's own class
            // loader, so values stored in it unparcel with that loader; !! throws
            // NullPointerException if either value was written as null. Selectors 20 to 25 and the
            // last branch follow the same pattern.
            19 -> EatingActivityBundleWrapper(parcel.readString()!!, parcel.readBundle(EatingActivityBundleWrapper::class.java.classLoader)!!)
            20 -> ListeningToMusicActivityBundleWrapper(parcel.readString()!!, parcel.readBundle(ListeningToMusicActivityBundleWrapper::class.java.classLoader)!!)
            21 -> PayingActivityBundleWrapper(parcel.readString()!!, parcel.readBundle(PayingActivityBundleWrapper::class.java.classLoader)!!)
            22 -> ScheduledTravelBundleWrapper(parcel.readString()!!, parcel.readBundle(ScheduledTravelBundleWrapper::class.java.classLoader)!!)
            23 -> SleepingActivityBundleWrapper(parcel.readString()!!, parcel.readBundle(SleepingActivityBundleWrapper::class.java.classLoader)!!)
            24 -> StayingActivityBundleWrapper(parcel.readString()!!, parcel.readBundle(StayingActivityBundleWrapper::class.java.classLoader)!!)
            25 -> UnknownActivityBundleWrapper(parcel.readString()!!, parcel.readBundle(UnknownActivityBundleWrapper::class.java.classLoader)!!)
            26 -> {
                val longValue = parcel.readLong()
                val firstText = parcel.readString()
                val secondText = parcel.readString()
                // Read in EmailItem's write order: data id, header, address.
                EmailItem(longValue, firstText!!, secondText!!)
            }
            // Reads three strings, then a ProfileCardData using RestoreItem's class loader, then
            // an int flag where nonzero is true, then a nullable int written as a marker plus a
            // value. Markers 1, 42 give 42, while a lone 0 gives null and no second int is read.
            27 -> RestoreItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readParcelable<ProfileCardData>(RestoreItem::class.java.classLoader), parcel.readInt() != 0, if (parcel.readInt() == 0) null else parcel.readInt())
            // Reads two strings that must be non-null, two ints, a non-null Bundle, and a final
            // int flag where any nonzero value means true.
            28 -> AiCallRecordingSearchFeedback(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readBundle(AiCallRecordingSearchFeedback::class.java.classLoader)!!, parcel.readInt() != 0)
            else -> CalendarEventBundleWrapper(parcel.readString()!!, parcel.readBundle(CalendarEventBundleWrapper::class.java.classLoader)!!)
        }
    }

    /** Material's creator of the date picker's Month parcels. */
    private fun monthCreator(): Parcelable.Creator<*> =
        Class.forName("com.google.android.material.datepicker.Month").getField("CREATOR").apply { isAccessible = true }.get(null) as Parcelable.Creator<*>

    /**
     * Returns an array of size nulls whose runtime element type is the selected class; for
     * example, a = 9 and size 3 give a CallBackground array of three nulls.
     */
    override fun newArray(size: Int): Array<Any?> {
        // Uses the same selector mapping as createFromParcel, and unlisted selectors again fall to
        // CalendarEventBundleWrapper.
        val array: Array<*> = when (a) {
            2 -> arrayOfNulls<com.google.android.gms.kids.a_2>(size)
            3 -> arrayOfNulls<com.google.android.gms.kids.c_2>(size)
            4 -> arrayOfNulls<com.google.android.gms.kids.k_2>(size)
            5 -> arrayOfNulls<com.google.android.gms.kids.g_2>(size)
            6 -> arrayOfNulls<com.google.android.gms.kids.i>(size)
            7 -> arrayOfNulls<com.google.android.material.datepicker.CalendarConstraints>(size)
            // Month's array comes from Month's own creator, so its element type is whatever that
            // creator chooses.
            8 -> monthCreator().newArray(size)
            9 -> arrayOfNulls<CallBackground>(size)
            10 -> arrayOfNulls<EmergencyMedicalInfoData>(size)
            11 -> arrayOfNulls<PhoneNumberItem2>(size)
            13 -> arrayOfNulls<ProfileContact>(size)
            14 -> arrayOfNulls<ProfileName>(size)
            15 -> arrayOfNulls<ProfileDetails>(size)
            16 -> arrayOfNulls<LanguagePair>(size)
            18 -> arrayOfNulls<ActivityResult>(size)
            19 -> arrayOfNulls<EatingActivityBundleWrapper>(size)
            20 -> arrayOfNulls<ListeningToMusicActivityBundleWrapper>(size)
            21 -> arrayOfNulls<PayingActivityBundleWrapper>(size)
            22 -> arrayOfNulls<ScheduledTravelBundleWrapper>(size)
            23 -> arrayOfNulls<SleepingActivityBundleWrapper>(size)
            24 -> arrayOfNulls<StayingActivityBundleWrapper>(size)
            25 -> arrayOfNulls<UnknownActivityBundleWrapper>(size)
            26 -> arrayOfNulls<EmailItem>(size)
            27 -> arrayOfNulls<RestoreItem>(size)
            28 -> arrayOfNulls<AiCallRecordingSearchFeedback>(size)
            else -> arrayOfNulls<CalendarEventBundleWrapper>(size)
        }
        // The cast changes only the static type; the array keeps its element type, so storing an
        // object of another class into it throws ArrayStoreException.
        @Suppress("UNCHECKED_CAST")
        return array as Array<Any?>
    }
}
