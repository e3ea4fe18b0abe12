/*
 * Holds static contact-data helpers that share no state. They fetch objects from Decorator by a
 * DecorationKind code and cast them to the expected type. They turn a ContentValues row into a
 * typed DataItem according to its mimetype column. They also test strings for letters or for an
 * exact match to a date pattern.
 */
package contacts.storage

import android.content.ContentValues
import app.contact.data.DataItem
import app.contact.data.EmailDataItem
import app.contact.data.EmergencyInfoDataItem
import app.contact.data.EventDataItem
import app.contact.data.MiscDataItem as GameInfoDataItem
import app.contact.data.GroupMembershipDataItem
import app.contact.data.ImDataItem
import app.contact.data.NicknameDataItem
import app.contact.data.NoteDataItem
import app.contact.data.OrganizationDataItem
import app.contact.data.PhoneDataItem
import app.contact.data.PhotoDataItem
import app.contact.data.LongDataItem as ProfileCardDataItem
import app.contact.data.RelationDataItem
import app.contact.data.StructuredNameDataItem
import app.contact.data.StructuredPostalDataItem
import app.contact.data.WebsiteDataItem
import app.dialer.carrier.CarrierConfigSource
import dialer.FenmeVanConfig as DataSource
import contacts.query2.DecorationKind
import decorator.Decorator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import rtt.RttModelApi

abstract class ContactDataUtils {
    companion object {
        @JvmField
        val NONE = 0

        // findNodeWithFlag (called by nothing) moved to ContactDataUtilsLegacyMembers.kt.

        @JvmStatic
        fun getDecoratedDefaults(): RttModelApi? {
            // The cast is to a nullable type, so a null from decorate is returned as null; a
            // non-null object of another type throws ClassCastException.
            return Decorator.decorate(DecorationKind(1)) as RttModelApi?
        }

        @JvmStatic
        fun getDecoratedHelper(): DataSource? {
            return Decorator.decorate(DecorationKind(7)) as DataSource?
        }

        @JvmStatic
        fun getDecoratedRepository(): CarrierConfigSource {
            val kind: Int = 26
            // The cast is to a non-null type, so a null from decorate throws instead of being
            // returned.
            return Decorator.decorate(DecorationKind(kind)) as CarrierConfigSource
        }

        /** A data row to write under Data.CONTENT_URI (the profile backup's rows), holding the values. */
        @JvmStatic
        fun createDataItem(contentValues: ContentValues): app.filter.NamedDataItem =
            app.filter.NamedDataItem(android.provider.ContactsContract.Data.CONTENT_URI, contentValues)

        @JvmStatic
        fun createEntry(contentValues: ContentValues): DataItem {
            // A row without a mimetype, or with a mimetype not listed below, falls through to a
            // plain DataItem at the end.
            val second: String? = contentValues.getAsString("mimetype")
            if (second != null) {
                // Several mimetypes share a class. Both profile_relation and relation give a
                // RelationDataItem. sip_address, identity and the three place_ types get a plain
                // DataItem, the same as an unknown mimetype.
                when (second) {
                    "vnd.android.cursor.item/contact_event" -> return EventDataItem(contentValues)
                    "vnd.android.cursor.item/im" -> return ImDataItem(contentValues)
                    "vnd.android.cursor.item/note" -> return NoteDataItem(contentValues)
                    "vnd.android.cursor.item/email_v2" -> return EmailDataItem(contentValues)
                    "vnd.android.cursor.item/group_membership" -> return GroupMembershipDataItem(contentValues)
                    "vnd.android.cursor.item/name" -> return StructuredNameDataItem(contentValues)
                    "vnd.android.cursor.item/nickname" -> return NicknameDataItem(contentValues)
                    "vnd.android.cursor.item/organization" -> return OrganizationDataItem(contentValues)
                    "vnd.android.cursor.item/photo" -> return PhotoDataItem(contentValues)
                    "vnd.android.cursor.item/phone_v2" -> return PhoneDataItem(contentValues)
                    "vnd.android.cursor.item/postal-address_v2" -> return StructuredPostalDataItem(contentValues)
                    "vnd.android.cursor.item/profile_relation" -> return RelationDataItem(contentValues)
                    "vnd.android.cursor.item/relation" -> return RelationDataItem(contentValues)
                    "vnd.android.cursor.item/sip_address" -> return DataItem(contentValues)
                    "vnd.android.cursor.item/website" -> return WebsiteDataItem(contentValues)
                    "vnd.sec.cursor.item/emergency_info" -> return EmergencyInfoDataItem(contentValues)
                    "vnd.android.cursor.item/game_info" -> return GameInfoDataItem(contentValues)
                    "vnd.android.cursor.item/identity" -> return DataItem(contentValues)
                    "vnd.sec.cursor.item/place_delivery" -> return DataItem(contentValues)
                    "vnd.sec.cursor.item/place_reservation" -> return DataItem(contentValues)
                    "vnd.sec.cursor.item/place_offer" -> return DataItem(contentValues)
                    "vnd.sec.cursor.item/profile_card" -> return ProfileCardDataItem(contentValues)
                    else -> {}
                }
            }
            return DataItem(contentValues)
        }

        // True when the string has a non-ASCII character or a letter.
        @JvmStatic
        fun containsLetter(str: String): Boolean {
            for (i in 0 until str.length) {
                val c = str.get(i)
                // Any char with code 128 or more counts, whether it is a letter or not. "12-34"
                // gives false, "12a" gives true, and "12€" also gives true.
                if (c.code >= 128 || Character.isLetter(c)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isValidDate(dateFormat: String, dateStr: String): Boolean {
            val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.US)
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them into the next year.
            simpleDateFormat.setLenient(false)
            return try {
                val parse = simpleDateFormat.parse(dateStr)
                if (parse != null) {
                    // Formatting the result again and comparing it rejects input that parsed only
                    // in part or with other padding. With the pattern yyyy-MM-dd, "2020-1-5"
                    // parses but formats as "2020-01-05", so it gives false; "2020-01-05x" gives
                    // false too.
                    if ((dateStr == simpleDateFormat.format(parse))) {
                        true
                    } else {
                        false
                    }
                } else false
            } catch (e: ParseException) {
                // An invalid dateFormat makes the SimpleDateFormat constructor throw
                // IllegalArgumentException before the try, so this catch does not cover it.
                false
            }
        }
    }
}
