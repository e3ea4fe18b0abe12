package app.profile2

import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import app.common.EsimUtil
import app.Logger2
import accounttype.model.AccountTypeModel
import app.contacts.accounts.BaseMarker
import app.contact.data.DataItem
import app.contact.data.PhoneDataItem
import app.contacts.detail.ContactDetail
import app.contacts.detail.ContactDetailBuilder
import app.filter.NamedDataItem
import app.filter.RawContact2 as RawContactData
import app.contacts.prefs.ContactsDefaults
import app.places2.ItemSource
import app.feature.FeatureLifecycle
import app.geomodel.BlockedCallRepository
import app.geomodel.CountryCodeResolver
import app.image.ImageLoader
import logging.LogHelper
import app.photo2.PhotoModel
import app.profile6.ProfileModel as ProfileBinder
import app.profile6.ContactSync
import app.profile6.ProfileModel
import app.sim2.FeatureProvider
import app.sim2.SimModel
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.types.RawContactListBuilder
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.LunarDateConverter as CalendarConverter
import app.profile4.DefaultEmail
import app.profile4.DefaultPhoneNumber
import profile.cache.ProfileCacheDataSource
import java.text.ParseException
import java.util.Calendar
import app.callfilter.ProfileFactory
import app.datasource.core.AppSource
import app.datasource.device.DeviceDataSource
import app.dataservice.ProfileStateService
import app.factory3.CommonUtils
import app.phone.AppServices
import app.places.factory.ServiceSupplier
import core.AppStateHandler
import decorator.Decorator
import markers.MarkerFactories
import models.ModelFactories

/**
 * Helper class responsible for mutating profile contact data (adding SIM numbers, converting dates
 * between calendars, assigning display names, marking super primary data) and creating profile
 * contacts from scratch when needed.
 */
class ProfileDataBuilder(
    val accountProvider: BaseMarker,
    val simInfo: CallStateObserver,
    val contactConfig: BlockedCallRepository,
    val calendarConverter: CalendarConverter?,
    val sourceProvider: FeatureLifecycle,
    val extraProvider: PhotoModel,
    val profileSource: ContactSync,
    val featureChecker: ImageLoader,
    val simStateChecker: FeatureProvider,
    val preferenceStore: ProfileBinder,
) {

    /**
     * DependencyFactory kind 22's form: the profile state service (the
     * content resolver), the device source and the app source. None of the three carries a model
     * this builder reads, so each model comes from the factory that builds it for the rest of the
     * app: the account type model as ServiceContainer takes it, the telephony and settings models
     * of AppStateHandler, the geo model (country ISO) as AppServices builds it, the shared SIM
     * model, the photo model, the phone formatter of ProfileFactory kind 24 and the profile model
     * of ServiceSupplier kind 3. The calendar converter is the app's lunar-to-solar date converter
     * (app.LunarDateConverter, as the date formatter builds it), which putConvertedBirthday uses.
     */
    constructor(
        profileState: ProfileStateService,
        deviceSource: DeviceDataSource,
        appSource: AppSource,
    ) : this(
        MarkerFactories.createBaseMarker(),
        AppStateHandler.createTelephonyModel(),
        CommonUtils.createDecoratedFs(),
        CalendarConverter(),
        AppStateHandler.createSettingsModel(),
        ModelFactories.createPhotoModel(),
        Decorator.decorate(ServiceSupplier(3)) as ProfileModel,
        Decorator.decorate(ProfileFactory(24)) as ImageLoader,
        AppServices.getSimModel(),
        Decorator.decorate(ServiceSupplier(3)) as ProfileModel,
    )

    var nextDataId = 0

    // -- Members the readers of app.data.ProfileDataSource (the same class under a second name)
    // read --

    /**
     * The profile-relation rows of the contacts provider, as ServiceFactory kind 20 builds them
     * (ProfileQueryTask, Java, reads it through getDataStore()).
     */
    val dataStore: ProfileContactDataSource = ProfileContactDataSource(Logger2.getAppContext().contentResolver)

    /** The settings model (AppStateHandler.createSettingsModel()), read for the display order. */
    val resourceHelper: FeatureLifecycle
        get() = sourceProvider

    /** The user profile model (ServiceSupplier kind 3). */
    val profileModel: ContactSync
        get() = profileSource

    // -- Apply display name to detail --

    /**
     * Apply the display name to the detail.
     *
     * Process:
     *   1. Read SIM numbers and add them to the raw contact
     *   2. If the raw contact has no StructuredName data, use a SIM number as the name
     *   3. Update the display name with the country ISO
     */
    fun applyDisplayName(detail: ContactDetail) {
        // Only a primary detail is touched, and only through its first raw contact; otherwise this
        // method does nothing.
        val aggregate = if (detail.isPrimary) detail.rawContacts[0] as RawContactData else null

        aggregate?.let { data ->
            // 1. Get SIM information
            val simSlotOrder = getSimSlotOrder()
            val simNumber0 = getSimPhoneNumber(simSlotOrder[0])
            val simNumber1 = getSimPhoneNumber(simSlotOrder[1])
            val defaultPhoneValues = getDefaultPhoneValues()

            addSimNumbers(data, simNumber0, simNumber1, defaultPhoneValues, simSlotOrder)

            // Check if structured name exists
            var hasStructuredName = false
            val dataList = data.collectDataItems(false)
            if (dataList.isNotEmpty()) {
                for (item in dataList) {
                    if ("vnd.android.cursor.item/name" == item.mimeType) {
                        hasStructuredName = true
                        break
                    }
                }
            }
            LogHelper.logWithFlag("hasStructuredName result : ", "ProfileModel-Detail", hasStructuredName)

            // Only emptiness is checked here, not isSimNumberNeeded, so a number that
            // addSimNumbers skipped on an opportunistic slot can still become the name. SIM 0
            // wins; if both are empty the name stays unchanged.
            if (!hasStructuredName) {
                // 2. Use whichever SIM number is set as the name
                if (!simNumber0.isNullOrEmpty()) {
                    detail.setDisplayName(simNumber0)
                    detail.setSourceLabel(simNumber0)
                } else if (!simNumber1.isNullOrEmpty()) {
                    detail.setDisplayName(simNumber1)
                    detail.setSourceLabel(simNumber1)
                }
            }

            // 3. Update display name through country code
            detail.updateDisplayName((contactConfig as CountryCodeResolver).countryIso)
        }
    }

    // -- Mark super-primary entries --

    /**
     * Mark the default phone and email of the profile contact
     * as super-primary entries in the aggregate data.
     */
    fun markSuperPrimaryEntries(detail: ContactDetail) {
        // Nothing is marked unless the detail is primary. In each loop below only the first
        // matching entry gets is_super_primary; if none matches, nothing changes.
        val aggregate = if (detail.isPrimary) detail.rawContacts[0] as RawContactData else null

        // Mark default phone number
        val defaultPhoneValues = getDefaultPhoneValues()
        if (aggregate != null && defaultPhoneValues != null) {
            var defaultPhoneItem: DataItem? = null
            for (data in aggregate.getDataItems()) {
                if ("vnd.android.cursor.item/phone_v2" == data.mimeType) {
                    val phoneValues = data.contentValues
                    if (isSamePhoneEntry(phoneValues, defaultPhoneValues)) {
                        defaultPhoneItem = data
                        break
                    }
                }
            }
            defaultPhoneItem?.contentValues?.put("is_super_primary", 1)
        }

        // Mark default email
        val defaultEmailValues = getDefaultEmailValues()
        if (aggregate != null && defaultEmailValues != null) {
            var defaultEmailItem: DataItem? = null
            for (data in aggregate.getDataItems()) {
                if ("vnd.android.cursor.item/email_v2" == data.mimeType) {
                    val emailValues = data.contentValues
                    if (isSameEmailEntry(emailValues, defaultEmailValues)) {
                        defaultEmailItem = data
                        break
                    }
                }
            }
            defaultEmailItem?.contentValues?.put("is_super_primary", 1)
        }
    }

    // -- Create profile contact --

    /**
     * Create the profile contact with the SIM numbers as its phone entries.
     */
    fun createProfileContact(): ContactDetail {
        val lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "profile")
        val requestedUri = Uri.withAppendedPath(lookupUri, "9223372034707292161")
        val defaultAccount = (accountProvider as AccountTypeModel).getDefaultPhoneAccount()

        val rawContactData = RawContactData().apply {
            values.put("_id", 9223372034707292161L)
            values.let {
                // Throws if there is no default phone account.
                it.put("account_type", defaultAccount!!.accountType)
                it.put("account_name", defaultAccount.accountName)
            }

            val defaultPhoneValues = getDefaultPhoneValues()
            val simSlotOrder = getSimSlotOrder()
            val simNumber0 = getSimPhoneNumber(simSlotOrder[0])
            val simNumber1 = getSimPhoneNumber(simSlotOrder[1])
            // Ids start at 1, and only an entry that is actually added consumes one. If slot 0 is
            // skipped, slot 1's entry gets id 1.
            var dataId = 1

            // SIM 0 number entry
            if (isSimNumberNeeded(simSlotOrder[0], simNumber0)) {
                val simEntry = createSimNumberValues(simNumber0, simSlotOrder[0], defaultPhoneValues, dataId++)
                addData(simEntry)
            }

            // SIM 1 number entry
            if (isSimNumberNeeded(simSlotOrder[1], simNumber1)) {
                val simEntry = createSimNumberValues(simNumber1, simSlotOrder[1], defaultPhoneValues, dataId++)
                addData(simEntry)
            }
        }  // end apply rawData

        val rawContactTransformer = RawContactListBuilder(1)
        rawContactTransformer.add(rawContactData)

        val builder = ContactDetailBuilder(lookupUri, lookupUri, requestedUri)
        builder.applyLookupUri()
        builder.applyProfileId()
        builder.markUserProfile()
        builder.enableProviderRefresh()

        val detail = builder.build()
        detail.setAggregate(rawContactTransformer.build())
        // This name is replaced below when the raw contact has any phone entry, and kept only when
        // both SIM numbers were skipped.
        detail.updateDisplayName((contactConfig as CountryCodeResolver).countryIso)

        // Use the first phone number as the display name
        val rawContact = detail.rawContacts[0] as RawContactData
        rawContact.getDataItems().filterIsInstance<PhoneDataItem>().firstOrNull()?.let { phone ->
            val numberText = if (CscFeatureUtil.getDisablePhoneNumberFormatting()) phone.number else phone.formattedNumber
            detail.setDisplayName(numberText)
            detail.setSourceLabel(detail.getDisplayName())
        }

        return detail
    }


    // -- Helpers --

    /**
     * Add SIM number entries to the profile contact data.
     *
     * Creates a separate entry if the SIM number is not empty
     * and its slot is not opportunistic.
     */
    fun addSimNumbers(data: RawContactData, simNumber0: String?, simNumber1: String?, defaultPhoneValues: ContentValues?, simSlotOrder: IntArray) {
        var addedCount = 0

        // Add SIM 0
        if (isSimNumberNeeded(simSlotOrder[0], simNumber0)) {
            // The post-increment hands out index 0 and then 1 to the entries that are actually
            // added.
            addSimNumberEntry(data, simNumber0, simSlotOrder[0], addedCount++, defaultPhoneValues)
        }

        // Add SIM 1
        if (isSimNumberNeeded(simSlotOrder[1], simNumber1)) {
            addSimNumberEntry(data, simNumber1, simSlotOrder[1], addedCount++, defaultPhoneValues)
        }
    }

    fun isSimNumberNeeded(slotId: Int, number: String?): Boolean {
        if (number == null || number.isEmpty()) return false
        if ((simStateChecker as SimModel).isOpportunistic2(slotId)) return false
        return true
    }

    fun addSimNumberEntry(data: RawContactData, number: String?, slotId: Int, insertIndex: Int, defaultPhoneValues: ContentValues?) {
        val simEntry = ContentValues()
        // Within this class nextDataId is only ever incremented, so ids keep growing across calls
        // on the same instance.
        DebugLog.putIdAndMimeType(nextDataId++, simEntry, "_id", "mimetype", "vnd.android.cursor.item/phone_v2")
        simEntry.put("data1", number)
        simEntry.put("data2", 2) // MOBILE
        simEntry.putNull("data3")
        simEntry.put("data5", 1)
        simEntry.put("data6", slotId) // SIM slot

        // insertIndex counts only the SIM entries added in this pass, so they land at the front of
        // dataEntries in slot order. If SIM 0 is skipped, SIM 1 takes index 0.
        data.dataEntries.add(insertIndex, NamedDataItem(ContactsContract.Data.CONTENT_URI, simEntry))

        // If matches the default phone number, mark as super primary
        if (isSamePhoneEntry(simEntry, defaultPhoneValues)) {
            simEntry.put("is_super_primary", 1)
        }

        Logger2.info("ProfileModel-Detail", "addSimNumber  : $number, simSlot : $slotId")
    }

    /**
     * Convert a date of event type 1 or 2 to a solar date and store it in data14.
     */
    fun putConvertedBirthday(data: String, typedVal: Int, values: ContentValues, isSolar: Boolean) {
        // Only event types 1 and 2 are converted, and type 2 is passed to the converter as its
        // flag. It also returns silently when there is no lunar converter or the date format is
        // unrecognized.
        if (typedVal != 1 && typedVal != 2) return
        val callback = calendarConverter ?: return

        try {
            val inFolder = when {
                // Accepts "--03-15" (no year) or "2020-03-15" (full date). Any other shape leaves
                // data14 untouched.
                data.matches(Regex("--[0-9][0-9]-[0-9][0-9]")) -> ContactsDefaults.getNoYearDateFormat()
                data.matches(Regex("[0-9][0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9]")) -> ContactsDefaults.getFullDateFormat()
                else -> null
            }

            if (inFolder == null) return

            // A ParseException is logged below, and data14 is not written.
            val parsed = inFolder.parse(data)
            val calendar = Calendar.getInstance()
            val year: Int
            if (isSolar) {
                calendar.time = parsed
                year = calendar[Calendar.YEAR]
            } else {
                year = calendar[Calendar.YEAR]
                calendar.time = parsed
            }
            // Month is passed in Calendar's zero-based form (March is 2), and callback.month is
            // set back in the same form.
            callback.convert(
                year, calendar[Calendar.MONTH], calendar[Calendar.DATE],
                typedVal == 2
            )
            calendar.set(callback.year, callback.month, callback.day)
            // data14 is always written in full year-month-day form, even when the input had no
            // year.
            values.put("data14", ContactsDefaults.getFullDateFormat().format(calendar.time))
        } catch (e: ParseException) {
            Logger2.error("ProfileDetailDataSource", "convertToSolarDate : ${e.message}")
        }
    }

    // -- Pure / static helpers --

    companion object {

        /**
         * Unlike addSimNumberEntry, the caller supplies the id here, and data3 is left absent
         * instead of null.
         */
        @JvmStatic
        fun createSimNumberValues(
            phoneNumber: String?,
            slotId: Int,
            defaultPhoneValues: ContentValues?,
            id: Int
        ): ContentValues {

            val values = ContentValues()
            DebugLog.putIdAndMimeType(id, values, "_id", "mimetype", "vnd.android.cursor.item/phone_v2")
            values.put("data1", phoneNumber)
            values.put("data2", 2) // MOBILE
            values.put("data5", "1")
            values.put("data6", slotId) // SIM slot

            // If matches the default phone number, mark as super primary
            if (isSamePhoneEntry(values, defaultPhoneValues)) {
                values.put("is_super_primary", 1)
            }

            Logger2.info("ProfileModel-Detail", "addSimNumberForEmptyProfile  : $phoneNumber, simSlot : $slotId")
            return values
        }

        /**
         * Check if two phone entries match by number and type.
         */
        @JvmStatic
        fun isSamePhoneEntry(values1: ContentValues, values2: ContentValues?): Boolean {
            if (values2 == null) return false
            val phoneNumber1 = values1.getAsString("data1")
            val phoneNumber2 = values2.getAsString("data1")
            // A missing type counts as 2 on both sides, so an entry without data2 still matches a
            // default of type 2.
            val type1 = values1.getAsInteger("data2") ?: 2 // default MOBILE
            val type2 = values2.getAsInteger("data2") ?: 2

            // A null number never matches, even when both sides are null.
            if (phoneNumber1 == null || phoneNumber1 != phoneNumber2 || type1 != type2) return false

            // If CUSTOM type, also check label
            if (type1 == 0) {
                val label1 = values1.getAsString("data3")
                val label2 = values2.getAsString("data3")
                if (label1 == null || label1 != label2) return false
            }
            return true
        }

        /**
         * Check if two email entries match by address and type.
         */
        @JvmStatic
        fun isSameEmailEntry(values1: ContentValues, values2: ContentValues?): Boolean {
            if (values2 == null) return false
            val email1 = values1.getAsString("data1")
            val email2 = values2.getAsString("data1")
            // A missing type counts as 4 on both sides.
            val type1 = values1.getAsInteger("data2") ?: 4 // default MOBILE
            val type2 = values2.getAsInteger("data2") ?: 4

            if (email1 == null || email1 != email2 || type1 != type2) return false

            // If CUSTOM type, also check label
            if (type1 == 0) {
                val label1 = values1.getAsString("data3")
                val label2 = values2.getAsString("data3")
                if (label1 == null || label1 != label2) return false
            }
            return true
        }
    }

    // -- Delegation methods (SIM/Telephony) --

    fun getSimPhoneNumber(slotId: Int): String? {
        return (simInfo as TelephonyModel).getListDisplayNumber(slotId)
    }

    fun getDefaultEmailValues(): ContentValues? {
        val model = profileSource as ProfileModel
        Logger2.info("ProfileModel", "getDefaultEmailAddress")
        val defaultEmailAddress = model.defaultsRepository.getDefaultEmailAddress()
        val values: ContentValues?
        if (defaultEmailAddress.state == 1) {
            values = ContentValues()
            values.put("data1", defaultEmailAddress.address)
            values.put("data2", defaultEmailAddress.type)
            values.put("data3", defaultEmailAddress.label)
        } else {
            values = null
        }
        return values
    }

    fun getDefaultPhoneValues(): ContentValues? {
        val model = profileSource as ProfileModel
        Logger2.info("ProfileModel", "getDefaultPhoneNumber")
        val defaultPhoneNumber = model.defaultsRepository.getDefaultPhoneNumber()
        val values: ContentValues?
        if (defaultPhoneNumber.isSet) {
            values = ContentValues()
            values.put("data1", defaultPhoneNumber.number)
            values.put("data2", defaultPhoneNumber.type)
            values.put("data3", defaultPhoneNumber.label)
        } else {
            values = null
        }
        return values
    }

    /**
     * Return the SIM slot IDs in the order their numbers are added.
     */
    fun getSimSlotOrder(): IntArray {
        val default = intArrayOf(0, 1)
        val primarySlot = intArrayOf(1, 0)
        // With fewer than two SIMs inserted, slot 0 always comes first and eSIM state is not
        // consulted.
        if (!(simStateChecker as SimModel).isMultiSimInserted()) return default

        val isEsim0 = EsimUtil.isEsimSlot(0)
        val isEsim1 = EsimUtil.isEsimSlot(1)

        val telephony = simInfo as TelephonyModel
        return when {
            // A lone eSIM in slot 0 is moved behind the physical SIM in slot 1, so the order
            // becomes [1, 0].
            isEsim0 && !isEsim1 -> primarySlot
            !isEsim0 && isEsim1 -> default
            // Reached only when both slots are eSIMs, since the mixed cases return above. Slot 1
            // goes first when slot 0's state is at least slot 1's; for example, states 5 and 5
            // give [1, 0], and 1 and 5 give [0, 1].
            isEsim0 && telephony.getSimState(0) >= telephony.getSimState(1) -> primarySlot
            else -> default
        }
    }

}

// -- The members of the classes this builder works on, under the names it reads (one thing, two names) --

/** The raw contacts of a detail: its aggregate (a list of app.filter.RawContact2). */
@Suppress("UNCHECKED_CAST")
private val ContactDetail.rawContacts: List<RawContactData>
    get() = aggregate as List<RawContactData>

private fun RawContactData.collectDataItems(withoutDuplicates: Boolean): List<DataItem> = getDataItems(withoutDuplicates)

/** Every data row of the raw contact, duplicates included. */
private fun RawContactData.getDataItems(): List<DataItem> = getDataItems(false)

internal fun RawContactData.addData(dataValues: ContentValues) = addDataValues(dataValues)

private val RawContactData.dataEntries: ArrayList<NamedDataItem>
    get() = entries

private val DataItem.contentValues: ContentValues
    get() = values

/** The number as formatted for display (formattedPhoneNumber), else the raw number. */
private val PhoneDataItem.formattedNumber: String?
    get() = values.getAsString("formattedPhoneNumber") ?: number

/** Puts the row id and mime type of a new data row under the given column names. */
@Suppress("UnusedReceiverParameter")
private fun DebugLog.putIdAndMimeType(id: Int, values: ContentValues, idColumn: String, mimeTypeColumn: String, mimeType: String) {
    values.put(idColumn, id)
    values.put(mimeTypeColumn, mimeType)
}

/** Converts the lunar date to the solar one kept in year / month / day (month zero-based). */
private fun CalendarConverter.convert(year: Int, month: Int, day: Int, isLeapMonth: Boolean) =
    setDate(year, month, day, isLeapMonth)

/**
 * The profile detail's builder steps, in the order they are called, onto ContactDetailBuilder's
 * four mutators in the order it declares them (assumed: the builder is used only here and its
 * build() already fixes the profile lookup key and raw contact id).
 */
private fun ContactDetailBuilder.applyLookupUri() = setPriority()
private fun ContactDetailBuilder.applyProfileId() = markDeleted()
private fun ContactDetailBuilder.markUserProfile() = markRead()
private fun ContactDetailBuilder.enableProviderRefresh() = markSent()

/** The profile's defaults (default e-mail and number) are kept in the profile cache. */
private val ProfileModel.defaultsRepository: ProfileCacheDataSource
    get() = cacheDataSource

private fun ProfileCacheDataSource.getDefaultEmailAddress(): DefaultEmail = queryDefaultEmail()
private fun ProfileCacheDataSource.getDefaultPhoneNumber(): DefaultPhoneNumber = queryDefaultPhone()

/** 1 when the cached address is the default e-mail (is_super_primary). */
private val DefaultEmail.state: Int
    get() = isSuperPrimary

private val DefaultEmail.address: String?
    get() = emailAddress

private val DefaultPhoneNumber.isSet: Boolean
    get() = isSuperPrimary

private val DefaultPhoneNumber.number: String?
    get() = phoneNumber
