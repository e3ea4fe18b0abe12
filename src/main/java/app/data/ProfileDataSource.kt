/*
 * Assembles the device owner's profile contact from the phone's SIM numbers and the stored default
 * phone and email. simSlotOrder decides which slot is handled first, and getSimNumber and
 * shouldAddSimNumber pick the numbers to show. buildPhoneValues or addSimNumber then turns each
 * number into a mobile phone row, which isSamePhoneEntry marks super primary when it equals
 * getDefaultPhone's result. myProfileRawContact builds a new contact holding only those rows,
 * while getDisplayName inserts them at the front of an existing contact and can use a SIM number
 * as the name. putSolarBirthday separately writes a converted date into an event row.
 */
package app.data

import android.content.ContentValues
import android.provider.ContactsContract

import app.contact.data.DataItem
import com.samsung.android.dialtacts.model.data.PhoneDataItem

import java.text.ParseException
import java.util.Calendar
import java.util.Locale

import accounttype.model.SimModel
import app.sim2.SimModel as SimModelImpl
import app.api.ApiListener
import app.api.ApiListenerImpl
import app.calendar.CalendarProvider
import app.collect.ListFactory
import app.common.CommonFactory
import contacts.query2.CompleteNameUri
import app.dateutil.DateUtil
import app.text.DebugLog
import app.filter.ContactData2
import app.filter.NamedDataItem
import app.filter.RawContact2
import app.geo.HistorySource
import app.geo.HistorySourceImpl
import lookup.LookupRequest
import app.profile.ProfileDataSourceImpl
import app.profile2.ProfileContactDataSource
import app.settings.SuspendMarker
import app.sync.SyncSource
import app.telephony.TelephonyListener
import app.telephony.TelephonyListenerImpl
import provider.uris.ContactsUris
import app.Logger2 as Logger
import app.util.SimSlotUtils

class ProfileDataSource(
    val rawContactRepo: SimModel,
    val simRepository: TelephonyListener,
    val accountProvider: HistorySource,
    val dataStore: ProfileContactDataSource,
    val resourceHelper: SuspendMarker,
    val defaultsHelper: SyncSource,
    val profileHelper: app.profile3.ProfileDataSource,
    val simNumberProvider: CompleteNameUri,
    val simSettings: ApiListener,
    val profileBuilder: LookupRequest
) {
    /**
     * Next _ID given to a row by addSimNumber; it grows by one per inserted row and is never
     * reset, so ids stay distinct across repeated getDisplayName calls on the same instance.
     */
    var nextId = 0

    /**
     * The user profile model (app.places.factory.ServiceSupplier kind 3, the one ContactsComponents
     * reads too). A backup restore asks it to check the backup's profile card (SwitchingCallback
     * kind 27).
     */
    val profileModel: Any by lazy { decorator.Decorator.decorate(app.places.factory.ServiceSupplier(3))!! }

    /**
     * Builds a fresh profile contact on each read, with one raw contact whose _ID is -1 and whose
     * account comes from rawContactRepo; it carries only the visible SIM phone rows and no stored
     * profile rows.
     */
    val myProfileRawContact: ContactData2
        get() {
            val profileRawContactUri = ContactsUris.PROFILE_URI
            val account = (rawContactRepo as SimModelImpl).getAccount()

            val rawContact = RawContact2()
            rawContact.values.put(ContactsContract.RawContacts._ID, -1L)
            rawContact.values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type)
            rawContact.values.put(ContactsContract.RawContacts.ACCOUNT_NAME, account.name)

            val defaultPhone = getDefaultPhone()

            val i = simSlotOrder

            // Numbers are read in slot order, so j and k belong to i[0] and i[1], not necessarily
            // to slots 0 and 1.
            val j = getSimNumber(i[0])
            val k = getSimNumber(i[1])

            // Row _ID passed to buildPhoneValues; it advances only when the first number is added.
            // If only the second slot is visible, its row gets id 1; if both are visible, they get
            // 1 and 2.
            var n = 1

            if (shouldAddSimNumber(i[0], j)) {
                rawContact.addDataValues(buildPhoneValues(j, i[0], defaultPhone, n))
                n++
            }

            if (shouldAddSimNumber(i[1], k)) {
                rawContact.addDataValues(buildPhoneValues(k, i[1], defaultPhone, n))
            }

            // List of a single raw contact, built with an initial capacity of four
            com.bumptech.glide.d_2.o(4, "initialCapacity")
            // Backing array for the raw contact list: four slots, grown only when
            // CommonFactory.expandedCapacity returns more than four; only index 0 is filled.
            var elements = arrayOfNulls<Any>(4)
            val capacity = CommonFactory.expandedCapacity(4, 1)
            if (capacity > 4) {
                elements = elements.copyOf(capacity)
            }
            elements[0] = rawContact

            val contactData = ContactData2(
                profileRawContactUri, 1, null, profileRawContactUri, profileRawContactUri, 0L, "profile", -1L, -1L,
                null, 20, -1L, null, null, null, null, false, null, true, true, null, null, null, -1L, null
            )
            contactData.rawContacts = ListFactory.fromArray(1, elements)
            contactData.vCardValues = null
            contactData.setHistory((accountProvider as HistorySourceImpl).getHistory())

            // Reads the rows back through the raw contact. When no SIM number was added, no phone
            // item is found and the display name fields keep their constructor values.
            val dataItems = (contactData.getRawContacts()[0] as RawContact2).getDataItems(false)
            val phoneItem = dataItems.filterIsInstance<PhoneDataItem>().firstOrNull()
            if (phoneItem != null) {
                // The first phone item's formattedPhoneNumber value becomes both the display name
                // and the alternate name, and getInitial derives the initial from it.
                contactData.displayName = phoneItem.contentValues.getAsString("formattedPhoneNumber")
                contactData.displayNameInitial = getInitial(contactData.displayName)
                contactData.displayNameAlt = contactData.displayName
            }
            return contactData
        }

    fun getSimNumber(i: Int): String? {
        return (simRepository as TelephonyListenerImpl).getSimNumber(i)
    }

    /**
     * Returns the stored default email as a DATA1 address, DATA2 type and DATA3 label, the layout
     * isSameEmailEntry compares; null unless its status is 1.
     */
    fun getDefaultEmail(): ContentValues? {
        val profileSource = profileHelper as ProfileDataSourceImpl
        Logger.info("ProfileModel", "getDefaultEmailAddress")
        val defaultEmail = profileSource.defaults.getDefaultEmail()
        if (defaultEmail.status == 1) {
            val values = ContentValues()
            values.put(ContactsContract.Data.DATA1, defaultEmail.value)
            values.put(ContactsContract.Data.DATA2, defaultEmail.type)
            values.put(ContactsContract.Data.DATA3, defaultEmail.label)
            return values
        }
        return null
    }

    /**
     * Same layout for the default phone, built only when it is set. A null result makes
     * isSamePhoneEntry return false, so no SIM row is marked super primary.
     */
    fun getDefaultPhone(): ContentValues? {
        val profileSource = profileHelper as ProfileDataSourceImpl
        Logger.info("ProfileModel", "getDefaultPhoneNumber")
        val defaultPhone = profileSource.defaults.getDefaultPhone()
        if (defaultPhone.isSet) {
            val values = ContentValues()
            values.put(ContactsContract.Data.DATA1, defaultPhone.value)
            values.put(ContactsContract.Data.DATA2, defaultPhone.type)
            values.put(ContactsContract.Data.DATA3, defaultPhone.label)
            return values
        }
        return null
    }

    /**
     * Returns nothing. It changes contactData2 by inserting the visible SIM numbers at the front
     * of its first raw contact, naming the contact after a SIM number when no structured name row
     * exists, and attaching the history. It returns early when the contact has no raw contacts.
     */
    fun getDisplayName(contactData2: ContactData2) {
        val rawContact =
            (if (contactData2.hasRawContacts()) contactData2.getRawContacts()[0] else null) as RawContact2? ?: return

        val slotOrder = simSlotOrder

        val simNumber0 = getSimNumber(slotOrder[0])
        val simNumber1 = getSimNumber(slotOrder[1])
        val defaultPhone = getDefaultPhone()

        addSimNumbers(rawContact, simNumber0, simNumber1, defaultPhone, slotOrder)

        var hasStructuredName = false
        // Stops at the first row with the structured name MIME type; the SIM rows just inserted
        // are phone rows and never match.
        for (data in rawContact.getDataItems(false)) {
            if ("vnd.android.cursor.item/name" == (data as DataItem).getMimeType()) {
                hasStructuredName = true
                break
            }
        }

        DebugLog.logBoolean("hasStructuredName result : ", "ProfileModel-Detail", hasStructuredName)

        // The first non-empty number in slot order fills all three name fields. For example, null
        // and "5551234" give the name "5551234" with initial "5". With both numbers empty, the
        // names stay unchanged.
        if (!hasStructuredName) {
            if (!simNumber0.isNullOrEmpty()) {
                contactData2.displayName = simNumber0
                contactData2.displayNameAlt = simNumber0
                contactData2.displayNameInitial = getInitial(simNumber0)
            } else if (!simNumber1.isNullOrEmpty()) {
                contactData2.displayName = simNumber1
                contactData2.displayNameAlt = simNumber1
                contactData2.displayNameInitial = getInitial(simNumber1)
            }
        }

        val history = (accountProvider as HistorySourceImpl).getHistory()
        contactData2.setHistory(history)
    }

    /**
     * Slot order used for reading and placing SIM numbers: [0, 1] by default and on single-SIM
     * devices. On multi-SIM it becomes [1, 0] when slot 0 is enabled and slot 1 is not, or when
     * both are enabled and slot 0's priority is at least slot 1's. For example, priorities 2 and 2
     * give [1, 0], while 1 and 2 give [0, 1]. With slot 0 disabled it stays [0, 1].
     */
    val simSlotOrder: IntArray
        get() {
            var slotOrder = intArrayOf(0, 1)
            val multiSim = (simSettings as ApiListenerImpl).isMultiSim()
            if (multiSim) {
                val firstSlotEnabled = SimSlotUtils.isSlotEnabled(0)
                val secondSlotEnabled = SimSlotUtils.isSlotEnabled(1)
                if (firstSlotEnabled && !secondSlotEnabled) {
                    slotOrder = intArrayOf(1, 0)
                } else if (firstSlotEnabled) {
                    val telephony = simRepository as TelephonyListenerImpl
                    val sim1Priority = telephony.getSlotPriority(0)
                    val sim2Priority = telephony.getSlotPriority(1)
                    if (sim1Priority >= sim2Priority) {
                        slotOrder = intArrayOf(1, 0)
                    }
                }
            }
            return slotOrder
        }

    /**
     * True only for a non-empty number whose slot i is not set to hide its number.
     */
    fun shouldAddSimNumber(i: Int, n: String?): Boolean {
        return !n.isNullOrEmpty() && !(simSettings as ApiListenerImpl).isSimNumberHidden(i)
    }

    /**
     * Inserts one SIM number as a mobile phone row at position in the raw contact's entries,
     * pushing existing rows back. DATA5 is 1, DATA6 records the slot and the row takes nextId as
     * its _ID.
     */
    fun addSimNumber(
        rawContact: RawContact2,
        rawNumber: String?,
        simSlot: Int,
        position: Int,
        defaultPhone: ContentValues?
    ) {
        val contentValues = ContentValues()
        contentValues.put(ContactsContract.Data._ID, nextId++)
        contentValues.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2")
        contentValues.put(ContactsContract.Data.DATA1, rawNumber)
        contentValues.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
        contentValues.putNull(ContactsContract.Data.DATA3)
        contentValues.put(ContactsContract.Data.DATA5, 1)
        contentValues.put(ContactsContract.Data.DATA6, simSlot)

        val dataItem = NamedDataItem(ContactsContract.Data.CONTENT_URI, contentValues)
        rawContact.entries.add(position, dataItem)
        // A match on number and mobile type with the default phone sets IS_SUPER_PRIMARY to 1 in
        // contentValues.
        if (isSamePhoneEntry(contentValues, defaultPhone)) {
            contentValues.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
        }

        Logger.info("ProfileModel-Detail", "addSimNumber  : $rawNumber, simSlot : $simSlot")
    }

    /**
     * Inserts the visible numbers in slot order at the front. The first goes to position 0; the
     * second goes to 1, or to 0 when the first was skipped. Either way, the SIM rows come before
     * the contact's existing rows.
     */
    fun addSimNumbers(
        rawContact: RawContact2,
        simNumber1: String?,
        simNumber2: String?,
        defaultPhone: ContentValues?,
        simSlotOrder: IntArray
    ) {
        var position = 0
        if (shouldAddSimNumber(simSlotOrder[0], simNumber1)) {
            addSimNumber(rawContact, simNumber1, simSlotOrder[0], position++, defaultPhone)
        }
        if (shouldAddSimNumber(simSlotOrder[1], simNumber2)) {
            addSimNumber(rawContact, simNumber2, simSlotOrder[1], position, defaultPhone)
        }
    }

    /**
     * Writes a converted date to an event row's DATA14 only when i is 1 or 2, and passes i == 2 to
     * the converter as its flag. Nothing is written for other i, when no solar converter exists,
     * for input not shaped "--MM-dd" or "yyyy-MM-dd", or on a ParseException, which is only
     * logged.
     */
    fun putSolarBirthday(s: String, i: Int, contentValues: ContentValues, isBirthday: Boolean) {
        if (i == 1 || i == 2) {
            val solarCalendar = CalendarProvider.getInstance().getSolarConverter() ?: return

            var converted: String? = null
            try {
                val inputFormatter = when {
                    s.matches(Regex("--[0-9][0-9]-[0-9][0-9]")) -> DateUtil.getFormat("--MM-dd")
                    s.matches(Regex("[0-9][0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9]")) -> DateUtil.getFormat(
                        "yyyy-MM-dd"
                    )
                    else -> null
                }

                if (inputFormatter != null) {
                    val date = inputFormatter.parse(s)

                    val calendar = Calendar.getInstance()
                    val baseYear: Int
                    // Birthdays convert in the year of the parsed date. Other events use the
                    // current year, read before calendar.time is replaced, together with the
                    // parsed month and day. For example, "1990-03-05" as a birthday converts year
                    // 1990, Calendar month index 2, day 5.
                    if (isBirthday) {
                        calendar.time = date
                        baseYear = calendar.get(Calendar.YEAR)
                    } else {
                        baseYear = calendar.get(Calendar.YEAR)
                        calendar.time = date
                    }
                    solarCalendar.convert(
                        baseYear,
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        i == 2
                    )
                    // The calendar is overwritten with the converter's year, month and day and
                    // then formatted as "yyyy-MM-dd".
                    calendar.set(solarCalendar.year, solarCalendar.month, solarCalendar.day)

                    val outputFormatter = DateUtil.getFormat("yyyy-MM-dd")
                    converted = outputFormatter.format(calendar.time)
                }
            } catch (e: ParseException) {
                Logger.error("ProfileDetailDataSource", "convertToSolarDate : ${e.message}")
            }

            if (converted != null) {
                contentValues.put(ContactsContract.CommonDataKinds.Event.DATA14, converted)
            }
        }
    }

    companion object {
        /**
         * Returns the first letter or digit, upper-cased with Locale.ROOT. For example, "+1 555"
         * gives "1" and " x-ray" gives "X". Returns null for a null name or one with no letter or
         * digit.
         */
        fun getInitial(name: String?): String? {
            if (name == null) return null

            val c = name.firstOrNull { c -> c.isLetterOrDigit() } ?: return null
            return c.toString().uppercase(Locale.ROOT)
        }

        /**
         * Matches when both rows have the same non-null DATA1 number text and the same DATA2 type,
         * with a missing type counting as TYPE_MOBILE. Numbers are compared as exact strings, so
         * "555-1234" and "5551234" differ. For TYPE_CUSTOM the DATA3 labels must also be non-null
         * and equal, and a null defaultPhone never matches.
         */
        fun isSamePhoneEntry(
            currentPhone: ContentValues,
            defaultPhone: ContentValues?
        ): Boolean {
            if (defaultPhone == null)
                return false

            val currentNumber: String? = currentPhone.getAsString(ContactsContract.Data.DATA1)
            val defaultNumber: String? = defaultPhone.getAsString(ContactsContract.Data.DATA1)

            val currentType =
                currentPhone.getAsInteger(ContactsContract.Data.DATA2) ?: ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
            val defaultType =
                defaultPhone.getAsInteger(ContactsContract.Data.DATA2)
                    ?: ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE

            if (currentNumber != null && currentNumber == defaultNumber && currentType == defaultType) {
                if (currentType == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
                    val currentLabel: String? = currentPhone.getAsString(ContactsContract.Data.DATA3)
                    if (currentLabel == null || currentLabel != defaultPhone.getAsString(
                            ContactsContract.Data.DATA3
                        )
                    ) {
                        return false
                    }
                }

                return true
            }

            return false
        }

        /**
         * Same rule for email rows, with Email.TYPE_MOBILE as the default for a missing type and
         * Email.TYPE_CUSTOM also requiring equal labels.
         */
        fun isSameEmailEntry(
            currentEmail: ContentValues,
            defaultEmail: ContentValues?
        ): Boolean {
            if (defaultEmail == null)
                return false

            val currentAddress: String? = currentEmail.getAsString(ContactsContract.Data.DATA1)
            val defaultAddress: String? = defaultEmail.getAsString(ContactsContract.Data.DATA1)

            val currentType =
                currentEmail.getAsInteger(ContactsContract.Data.DATA2) ?: ContactsContract.CommonDataKinds.Email.TYPE_MOBILE
            val defaultType =
                defaultEmail.getAsInteger(ContactsContract.Data.DATA2) ?: ContactsContract.CommonDataKinds.Email.TYPE_MOBILE

            if (currentAddress != null && currentAddress == defaultAddress && currentType == defaultType) {
                if (currentType == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
                    val currentLabel: String? = currentEmail.getAsString(ContactsContract.Data.DATA3)
                    if (currentLabel == null || currentLabel != defaultEmail.getAsString(
                            ContactsContract.Data.DATA3
                        )
                    ) {
                        return false
                    }
                }

                return true
            }

            return false
        }

        /**
         * Builds, without inserting, the mobile phone row used by myProfileRawContact, with
         * emptyProfileId as its _ID. Unlike addSimNumber, it stores DATA5 as the string "1" and
         * leaves DATA3 unset. It is marked IS_SUPER_PRIMARY when it matches the default phone.
         */
        fun buildPhoneValues(
            number: String?,
            simSlot: Int,
            defaultPhone: ContentValues?,
            emptyProfileId: Int
        ): ContentValues {
            val phone: ContentValues = ContentValues()
            phone.put(ContactsContract.Data._ID, emptyProfileId)
            phone.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2")
            phone.put(ContactsContract.Data.DATA1, number)
            phone.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
            phone.put(ContactsContract.Data.DATA5, "1")
            phone.put(ContactsContract.Data.DATA6, simSlot)

            if (isSamePhoneEntry(phone, defaultPhone)) {
                phone.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
            }

            Logger.info("ProfileModel-Detail", "addSimNumberForEmptyProfile  : $number, simSlot : $simSlot")

            return phone
        }
    }
}
