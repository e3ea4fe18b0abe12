package app.carddata
import app.dispatch.Schedulers as AppSchedulers

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import com.samsung.android.dialer.R
import app.Logger2
import app.contact2.SimStateSnapshot
import app.contactcard.CardItem
import app.contactcard.ContactInfoCardData
import app.contacts.detail.ContactDetail
import app.contacts.detail.LinkedContactDetail
import app.contacts5.ContactsHelper
import app.contact.data.DataItem
import app.contacts.datasource.ContactDetailDataSource as ContactDataSource
import contact.detail.util.ContactDetailUtils as DateFormatter
import app.di2.ServiceContainer
import app.dialer.ViewModelAdapter
import app.reflect.DialerHelper
import app.ringtone.RingtoneDataSource
import io.reactivex.rxjava3.subjects.ReplaySubject
import app.storage.StorageAccountHelper
import app.work.ContactLookup as ResourceUtil
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.stream.Collectors

/**
 * Builds the contact info card entries from contactData and dataItemsMap. contactData,
 * dataItemsMap and rejectedDataIdSubject are lateinit and must be set before createViewItem runs.
 */
class ContactInfoCardDataGenerator(context: Context, schedulerProvider: AppSchedulers, private val model: ViewModelAdapter) :
        CardDataGenerator(context, schedulerProvider) {
    private val TAG = "ContactInfoCardDataGenerator"
    lateinit var contactData: ContactDetail
    lateinit var dataItemsMap: Map<String, List<DataItem>>
    var cachedEntries: ArrayList<CardItem>? = null
    var isDeleted = false
    var isProfile = false
    var skipOrganization = false
    var showPhonetic = false
    var fieldVisibility: Map<String, Boolean>? = null
    var cardIndex = 0

    lateinit var rejectedDataIdSubject: ReplaySubject<Any>

    /**
     * Contact details come first, then groups, ringtone and vibration. The profile card gets none
     * of the extras. cachedEntries is replaced on every call, so getEntry sees the latest list.
     */
    override fun createViewItem(): ContactInfoCardData {
        Logger2.info(TAG, "makeDataModelWithEntries")
        Logger2.debug(TAG, "[dts] buildContactCardEntries")
        val entryList = ArrayList<CardItem>()
        entryList.addContactDetails()
        Logger2.debug(TAG, "[dts] buildContactCardEntries end")

        val additionalEntriesList = arrayListOf<CardItem>()
        if (!isProfile) {
            additionalEntriesList.addExtraDetails()
            addRingtoneEntry(additionalEntriesList)
            addVibrationEntry(additionalEntriesList)
        }
        if (additionalEntriesList.isNotEmpty()) {
            entryList.addAll(additionalEntriesList)
        }
        cachedEntries = entryList

        // The detail's view model holds the SIM state as its payload and the service container as its target (as the
        // communication card generator and the number rows read them).
        val isMultiSimInserted = (model.payload as SimStateSnapshot).isMultiSimInserted()
        val deletionExpiryText = getDeletionExpiryText()
        val isFieldSelected = isFieldSelected()
        return ContactInfoCardData(entryList, isMultiSimInserted, deletionExpiryText, isFieldSelected)
    }

    /**
     * Walks MIME_TYPES in list order, so the card order follows that list and not the map. Each
     * branch picks the items to show, or uses continue to skip the type.
     */
    private fun ArrayList<CardItem>.addContactDetails() {
        for (mimeType in MIME_TYPES) {
            val list: List<DataItem>? = when (mimeType) {
                MIME_TYPE_PHONETIC -> {
                    val phoneticName = contactData.phoneticName
                    // The phonetic row is added only when the unified name field feature is off
                    // and a phonetic name exists. On the profile card it also needs showPhonetic.
                    if (!CscFeatureUtil.isUseUniNameField() && !phoneticName.isNullOrEmpty() && (!isProfile || showPhonetic)) {
                        // The card's contents: model is the label line, storageView the value line.
                        add(CardItem(MIME_TYPE_PHONETIC, -2L, StorageAccountHelper().apply {
                            model = context.getString(R.string.l_phonetic_name)
                            storageView = phoneticName
                        }))
                    }
                    // The row was added directly above, so the generic loop below is skipped.
                    continue
                }
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE -> {
                    // Postal addresses are never shown on the profile card.
                    if (isProfile) continue
                    dataItemsMap[mimeType]
                }
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                    // The first phone number is shown elsewhere, except on the profile card
                    dataItemsMap[mimeType]?.let { list ->
                        if (!isProfile) list.subList(1, list.size) else list
                    }
                }
                // Without skipOrganization, only the first organization from the raw contact that
                // supplies the name is kept, so at most one. If none matches, nothing is shown.
                // With skipOrganization set, every organization is kept.
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                    dataItemsMap[mimeType]?.let { list ->
                        if (!skipOrganization) {
                            list.stream().filter {
                                it.rawContactId == contactData.nameRawContactId
                            }.findFirst().orElse(null)?.let { listOf(it) }
                        } else list
                    }
                }
                // Relations are limited to the first writable raw contact. If no raw contact is
                // writable, 0L is used as the id.
                ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE -> {
                    dataItemsMap[mimeType]?.let { list ->
                        val rawContactId = contactData.getAggregatedDetails().stream().filter {
                            it.isWritable
                        }.map { it.rawContactId }.findFirst().orElse(0L)
                        list.stream().filter { it.rawContactId == rawContactId }.collect(Collectors.toList())
                    }
                }
                else -> dataItemsMap[mimeType]
            }

            // Nothing is added unless the contact is primary and has at least one aggregated
            // detail.
            if (contactData.isPrimary && contactData.getAggregatedDetails().size != 0) {
                list?.forEach { dataItem ->
                    val mimeType: String = dataItem.mimeType ?: ""
                    // profile_relation items appear only on the profile card.
                    if (!isProfile && "vnd.android.cursor.item/profile_relation" == mimeType) {
                        return@forEach
                    }
                    // Each phone number gets its own view model factory. The call-plus row follows
                    // its number and is never built for deleted contacts.
                    if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE == mimeType) {
                        model.bindContactData(contactData)
                        val factory = DialerHelper.createContactViewModel(context, contactData, model, cardIndex, schedulerProvider, isDeleted, fieldVisibility)
                        factory.subscription = rejectedDataIdSubject
                        val item = factory.createItem(dataItem)
                        val fenmeVanItem = if (!isDeleted) factory.createFenmeVanItem(dataItem) else null
                        item?.let { add(it) }
                        fenmeVanItem?.let { add(it) }
                    } else {
                        // The last argument is true only when the contact has no phone data at
                        // all.
                        val item = DialerHelper.createContactDetailItem(context, mimeType, contactData, model.target as ServiceContainer, isDeleted, dataItemsMap[ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE] == null)?.createItem(dataItem)
                        item?.let { add(it) }
                    }
                }
            }
        }
    }

    /**
     * Collects titles of non-deleted groups across all aggregated raw contacts into one sorted,
     * joined group entry.
     */
    private fun ArrayList<CardItem>.addExtraDetails() {
        val groupTitles = ArrayList<String>()
        val groups = contactData.getAggregatedDetails().stream().flatMap {
            it.getGroupDetails().stream()
        }.filter {
            !it.isDeleted
        }.collect(Collectors.toList())

        // Group metadata has to be loaded before the group titles are resolved
        val detailModel = (model.target as ServiceContainer).detailModel
        Logger2.info("ContactDetailModel", "loadGroupMetaData")
        // Metadata is loaded only when it is still null and loading was not skipped, so repeated
        // builds don't reload it.
        if (contactData.isPrimary && !contactData.isGroupLoadSkipped && contactData.groupMetaData == null) {
            detailModel.dataSource.loadGroupMetaData(contactData)
        }

        // Groups without a title are dropped.
        groups.stream().map {
            it.getGroupTitle()
        }.forEach { if (it != null) groupTitles.add(it) }

        if (!groupTitles.isNullOrEmpty()) {
            if (groupTitles.size > 1) {
                Collections.sort(groupTitles)
            }
            // Arabic uses the Arabic comma. Example with a "," separator: ["Work", "Family"]
            // becomes "Family, Work".
            val separator = when (Locale.getDefault().language) {
                "ar" -> "\u060c "
                else -> context.getString(R.string.global_has_list_seperator) + " "
            }
            val groupDetails = StringBuilder()
            val size = groupTitles.size
            for (i in 0 until size) {
                if (i != 0) groupDetails.append(separator)
                groupDetails.append(groupTitles[i])
            }

            // Id -3 marks the group entry.
            addEntry(GROUP_MIME_TYPE, -3L, this, context.getString(R.string.group_label), groupDetails.toString(), null)
        }
    }

    /**
     * Adds a ringtone entry only when a non-empty title is found. A default ringtone URI gets a
     * fixed label, not a lookup.
     */
    private fun addRingtoneEntry(targetList: ArrayList<CardItem>) {
        val ringtone = contactData.ringtone ?: return
        Logger2.debug(TAG, "addRingtoneEntry : $ringtone")
        val ringtoneModel = (model.target as ServiceContainer).detailModel.ringtoneModel
        // The query is cleared so parameters such as force don't stop the default-URI check from
        // matching.
        val uri = Uri.parse(ringtone).buildUpon().clearQuery().build()
        val ringtoneTitle: String? = if (RingtoneManager.isDefault(uri)) {
            ResourceUtil.getString(2131952044)
        } else {
            Logger2.info("RingtoneModel", "getRingtoneTitle : $ringtone")
            val ringtoneUri = Uri.parse(ringtone)
            val title = (ringtoneModel.dataSource as RingtoneDataSource).getRingtoneTitle(ringtoneUri)
            Logger2.info("RingtoneModel", "getRingtoneTitle : uri $ringtoneUri ,result : $title")
            title
        }
        if (!ringtoneTitle.isNullOrEmpty()) {
            // The force flag is read from the original URI, which still has its query. "true" adds
            // a subtext line.
            val isForced = "true" == Uri.parse(ringtone).getQueryParameter("force")
            val ringtoneText = context.getString(2131952432)
            addEntry(MIME_TYPE_RINGTONE, -1L, targetList, ringtoneText, ringtoneTitle, if (isForced) context.getString(2131951700) else null)
        }
    }

    /**
     * A fixed provider URI gets a fixed label. Any other URI is looked up for vibration_name in
     * its first row. No row, or an empty name, adds no entry.
     */
    private fun addVibrationEntry(targetList: ArrayList<CardItem>) {
        val vibration = contactData.vibration ?: return
        val ringtoneModel = (model.target as ServiceContainer).detailModel.ringtoneModel
        Logger2.info("RingtoneModel", "getVibrationTitle : $vibration")
        val vibrationTitle: String? = if (!TextUtils.isEmpty(vibration)) {
            val uri = Uri.parse(vibration)
            if (TextUtils.equals(uri.toString(),
                    "content://com.android.settings.personalvibration.PersonalVibrationProvider/50000")) {
                ResourceUtil.getString(2131953055)
            } else {
                val dataSource = ringtoneModel.dataSource as RingtoneDataSource
                dataSource.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws if the provider has no vibration_name
                        // column.
                        cursor.getString(cursor.getColumnIndexOrThrow("vibration_name"))
                    } else {
                        null
                    }
                }
            }
        } else {
            null
        }
        Logger2.info("RingtoneModel", "getVibrationTitle result : $vibrationTitle")
        if (!vibrationTitle.isNullOrEmpty()) {
            val vibrationText = context.getString(2131951828)
            // Ringtone and vibration both use id -1.
            addEntry(MIME_TYPE_VIBRATION, -1L, targetList, vibrationText, vibrationTitle, null)
        }
    }

    /**
     * Only for deleted contacts: linkId is read as the deletion time in milliseconds. Whole days
     * are truncated. Example: deleted 2.5 days ago gives 30 - 2 = 28 days left.
     */
    private fun getDeletionExpiryText(): String? {
        return if (isDeleted) {
            // A deleted contact must be a LinkedContactDetail, or this cast throws.
            val linkedDetail = contactData as LinkedContactDetail
            val currentDate = Date()
            val linkedDate = Date(linkedDetail.linkId)
            val calendar = Calendar.getInstance()
            val daysLeft = 30 - ((currentDate.time - linkedDate.time) / 86400000).toInt()
            Logger2.info(TAG, "currentDate: $currentDate")
            Logger2.info(TAG, "deletedDate: $linkedDate")
            calendar.time = linkedDate
            DateFormatter.formatDateOnly(calendar).run {
                context.resources.getQuantityString(R.plurals.deleted_contact_countdown_label, daysLeft, linkedDetail.linkLabel, this, daysLeft)
            }
        } else {
            null
        }
    }

    /**
     * True only when fieldVisibility is set and every value is true. An empty map also gives true,
     * since all() on no values is true.
     */
    private fun isFieldSelected(): Boolean {
        return when {
            fieldVisibility == null -> false
            fieldVisibility?.values?.all { it } == true -> true
            else -> false
        }
    }

    /**
     * The loop does not stop at the first match, so the last entry with that id wins. With both
     * ringtone and vibration at -1, the vibration entry is returned. Returns null before the first
     * createViewItem.
     */
    fun getEntry(id: Long): CardItem? {
        var entry: CardItem? = null
        cachedEntries?.let { entries ->
            for (cardItem in entries) {
                if (cardItem.id == id) {
                    entry = cardItem
                }
            }
        }
        return entry
    }

    override fun onError(throwable: Throwable) {
        Logger2.error(TAG, "onError : ${Logger2.describe(throwable)}")
    }

    override fun getTag(): String {
        return TAG
    }

    /**
     * A raw contact is writable when its account type is known and editable (the account type
     * model at ServiceContainer.deviceInfo, as the detail menu's read-only check reads it).
     */
    private val app.filter.RawContact2.isWritable: Boolean
        get() = ((model.target as ServiceContainer).deviceInfo as accounttype.model.AccountTypeModel)
            .getAccountType(accountType, dataSet)?.isEditableAccount() == true

    /**
     * A raw contact's group details: its group membership rows (GROUP_ROW_ID), each read against the detail's group
     * metadata (the provider's groups, bound by loadGroupMetaData), as the app.contactinfo copy of this generator joins
     * them.
     */
    private fun app.filter.RawContact2.getGroupDetails(): List<GroupDetail> =
        getDataItems(false).filterIsInstance<app.contact.data.GroupMembershipDataItem>().map { GroupDetail(it.groupRowId) }

    private inner class GroupDetail(val groupRowId: Long?) {
        /** The group bound for this membership, once the metadata is loaded (only groups not deleted are loaded). */
        val group: com.samsung.android.dialtacts.model.data.GroupMetaData?
            get() = contactData.groupMetaData?.filterIsInstance<com.samsung.android.dialtacts.model.data.GroupMetaData>()
                ?.find { it.groupId == groupRowId }

        /** The membership names no group, or the loaded groups (the provider's groups not deleted) do not hold it. */
        val isDeleted: Boolean
            get() = groupRowId == null || (contactData.groupMetaData != null && group == null)

        /**
         * The title shown: a system group's localized title, except "My contacts" without a system id and a title that
         * is no system group's, which show the group's own title (the app.contactinfo copy's rule).
         */
        fun getGroupTitle(): String? {
            val group = group ?: return null
            return when (group.titleRes) {
                R.string.unknown -> group.title
                R.string.system_group_my_contacts ->
                    if (group.systemId.isNullOrEmpty()) group.title else context.getString(group.titleRes)
                else -> context.getString(group.titleRes)
            }
        }
    }

    /**
     * The ringtone model the entries read titles through: the model set's ringtone source holder (ServiceContainer's
     * Dependencies, whose client is the RingtoneDataSource, as ContactDetailActions reads it).
     */
    private val app.profile2.ContactDetailModel.ringtoneModel: app.dependency.Dependencies
        get() = (model.target as ServiceContainer).httpClient

    companion object {
        const val MIME_TYPE_PHONETIC = "phoneticMimeType"
        const val GROUP_MIME_TYPE = "groupMimeType"
        const val MIME_TYPE_RINGTONE = "ringtoneMimeType"
        const val MIME_TYPE_VIBRATION = "vibrationMimeType"

        @JvmField
        val MIME_TYPES = arrayListOf("vnd.android.cursor.item/phone_v2",
                "vnd.android.cursor.item/sip_address", "vnd.android.cursor.item/email_v2",
                "vnd.android.cursor.item/postal-address_v2", "vnd.android.cursor.item/vnd.com.linkedin.android.profile",
                "vnd.android.cursor.item/vnd.com.linkedin.android.messaging", "vnd.android.cursor.item/website",
                "vnd.android.cursor.item/contact_event", "vnd.android.cursor.item/organization",
                "vnd.android.cursor.item/note", "vnd.android.cursor.item/im", "vnd.android.cursor.item/nickname",
                "phoneticMimeType", "vnd.android.cursor.item/relation", "vnd.android.cursor.item/group_membership",
                "vnd.android.cursor.item/identity")

        /**
         * A null or empty extra leaves subtext unset.
         */
        @JvmStatic
        fun addEntry(mimeType: String, id: Long, list: ArrayList<CardItem>, label: String, value: String, extra: String?) {
            val info = StorageAccountHelper()
            // The card view shows model as the label line and storageView as the value line.
            info.model = label
            info.storageView = value
            if (extra != null && extra.length != 0) {
                info.subtext = extra
            }
            list.add(CardItem(mimeType, id, info))
        }
    }
}

/**
 * The contact detail model of the model set (ServiceContainer's first model, app.profile2.ContactDetailModel) under
 * the name the generators read it, and its provider access (the contact detail data source) under "dataSource".
 */
private val ServiceContainer.detailModel: app.profile2.ContactDetailModel
    get() = disposables

private val app.profile2.ContactDetailModel.dataSource: ContactDataSource
    get() = contactDetailDataSource

/** The group metadata of a loaded detail: the provider's groups, bound as the detail's secondaryContacts. */
private val ContactDetail.groupMetaData: List<*>?
    get() = secondaryContacts

/** Loads the provider's groups onto the detail (ContactDetailDataSource.bindDetail). */
private fun ContactDataSource.loadGroupMetaData(detail: ContactDetail) = bindDetail(detail)

/**
 * Whether the group load was skipped for this detail. Nothing in the tree sets such a flag, so it is never skipped.
 */
private val ContactDetail.isGroupLoadSkipped: Boolean
    get() = false

/** A card entry's id: CardItem's second value, which addEntry fills with the entry id (as TaggedHandler reads it). */
private val CardItem.id: Long
    get() = timestamp

/**
 * The entry's extra line under the value (the ringtone's "forced" note): the contents info's slot the number rows
 * use for their extra line (PhoneNumberViewItemFactory puts the number's location there).
 */
private var StorageAccountHelper.subtext: Any?
    get() = disposables
    set(value) {
        disposables = value
    }

/** The raw contact a data row belongs to (its raw_contact_id column); null when the row has none. */
private val DataItem.rawContactId: Long?
    get() = values.getAsLong("raw_contact_id")

/** The raw contact that supplies the contact's name: the detail's rawContactId (built from nameRawContactId). */
private val ContactDetail.nameRawContactId: Long
    get() = rawContactId

/** The contact-data hand-over under its other name: ViewModelAdapter.setContactData (as onContactDataLoaded in the sibling generators). */
private fun ViewModelAdapter.bindContactData(contact: ContactDetail) = setContactData(contact)

/**
 * The phone-number row factory under the name the generators call it by: DialerHelper's
 * createPhoneNumberViewItemFactory (the same seven arguments).
 */
private fun DialerHelper.Companion.createContactViewModel(
    context: Context,
    contactData: ContactDetail,
    model: ViewModelAdapter,
    contactType: Int,
    schedulerProvider: AppSchedulers,
    noTab: Boolean,
    preferences: Map<*, *>?
) = createPhoneNumberViewItemFactory(context, contactData, model, contactType, schedulerProvider, noTab, preferences)

/**
 * The detail row factory for one mime type under the name the generators call it by: DialerHelper's
 * createActionProvider (the same six arguments; it stands in DialerHelper again, brought back from its side file).
 */
private fun DialerHelper.Companion.createContactDetailItem(
    context: Context,
    mimeType: String,
    contactData: ContactDetail,
    modelSet: ServiceContainer,
    isReadOnly: Boolean,
    showInFindingComponent: Boolean
) = createActionProvider(context, mimeType, contactData, modelSet, isReadOnly, showInFindingComponent)

/** The ringtone source of the ringtone model: its client. */
private val app.dependency.Dependencies.dataSource: app.ringtone.RingtoneSource
    get() = client

/** The ringtone source's content resolver (the vibration name lookup queries it). */
private val RingtoneDataSource.contentResolver: android.content.ContentResolver
    get() = resolver

/**
 * The contact's custom ringtone and vibration: the custom_ringtone / sec_custom_vibration columns the contact entity
 * projection carries (calllog10.ProviderFactory kind 14), read from the first raw contact row or data row that has
 * one. None set: null, and no entry is added.
 */
private fun ContactDetail.entityColumn(column: String): String? {
    for (raw in getAggregatedDetails()) {
        raw.values.getAsString(column)?.let { return it }
        for (entry in raw.entries) {
            entry.contentValues.getAsString(column)?.let { return it }
        }
    }
    return null
}

private val ContactDetail.ringtone: String?
    get() = entityColumn("custom_ringtone")

private val ContactDetail.vibration: String?
    get() = entityColumn("sec_custom_vibration")
