/*
 * Builds the detail-card data for one contact: an ordered list of ContentsData rows plus SIM
 * loading state, a trash notice and an unknown flag. generateViewItem walks CARD_MIME_TYPES in
 * order and turns each MIME type's items from dataItemsMap into rows. It puts the phonetic name
 * and the joined group titles at their slots, then appends ringtone and vibration rows. The caller
 * must assign contactData, dataItemsMap and rejectedDataIdSubject first, because they are lateinit
 * and reading an unset one throws. The built list is also kept in entries, so findEntry can look
 * rows up by id afterwards.
 */
package app.contactinfo

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.text.TextUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.actions.ContactDetailUiModel
import app.card.CallLogSection
import app.card.ContactInfoCardData
import app.card.ContentsData
import app.card.IconContentsData
import app.contact.data.DataItem
import app.contact.data.GroupMembershipDataItem
import app.datasource2.DeviceProperties
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import app.filter.ContactData2
import app.filter.TrashedContactData
import com.samsung.android.dialer.R
import contacts.workutil.createContactEntryModel
import contacts.workutil.createContactModel
import app.text.DebugLog
import logging.LogFormatter
import ringtone.RingtoneDataSource
import io.reactivex.rxjava3.subjects.ReplaySubject
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import ui.compare.ContactDetailDataSource

/**
 * The mutable public fields are inputs set before generation. contactModel supplies the app graph,
 * the displayability check and the SIM loading state.
 */
internal class ContactInfoCardDataGenerator(
    context: Context, schedulerProvider: Schedulers,
    private val contactModel: ContactDetailUiModel
) :
    ContactCardPresenter(context, schedulerProvider) {

    /**
     * When true, the groups row and postal addresses are left out, and profile_relation items are
     * kept.
     */
    @JvmField
    var isMyProfile = false
    /**
     * Must be set before generateViewItem runs; when isTrashed is true it must be a
     * TrashedContactData, or the cast for the trash notice throws.
     */
    lateinit var contactData: ContactData2
    /**
     * Null until generateViewItem runs; afterwards it is the same list instance that goes into the
     * returned card data.
     */
    @JvmField
    var entries: ArrayList<ContentsData>? = null
    /**
     * Keyed by MIME type; a key with no list produces no rows for that type, except the phonetic
     * and group keys, which never read this map.
     */
    lateinit var dataItemsMap: HashMap<String, MutableList<DataItem>>

    /**
     * When true, phone rows get no extra icon row and a trash notice with a day count is built.
     */
    @JvmField
    var isTrashed = false
    /**
     * Attached to every phone model that generateViewItem creates.
     */
    lateinit var rejectedDataIdSubject : ReplaySubject<Any>
    /**
     * Passed unchanged to each phone model factory call.
     */
    @JvmField
    var simSlot: Int = 0
    /**
     * Per-data-id flags passed to the phone models. A non-null map with no true value, including
     * an empty map, marks the card unknown; null never does.
     */
    @JvmField
    var dataIdStates : LinkedHashMap<String, Boolean>? = null

    override fun getLogTag(): String = TAG

    /**
     * Produces at most one row, id -3, whose detail is the sorted titles of every group the
     * contact's raw contacts belong to, with repeats removed. Group metadata is requested from the
     * data source when the contact has loaded without error and has none yet. If
     * contactData.groupMetaData is still null when the memberships are read, every membership is
     * skipped and the list comes back empty.
     */
    private val groupsEntries: List<ContentsData>
        get() {
            Logger2.debug(TAG, "makeDataModelWithEntries")
            if (this.isMyProfile) {
                return emptyList()
            }
            val groupTitles: MutableList<String> = ArrayList()
            val relatedRawContacts = contactData.getRawContacts()
            // Items are collected from every raw contact, so a membership in any linked account
            // counts.
            val allDataList = relatedRawContacts.flatMap { it.dataItems(false) }

            val groupMemberships = allDataList.filter { item ->
                "vnd.android.cursor.item/group_membership" == item.mimeType
            }
            val contactDetailModel = contactModel.appGraph.contactDetailModel
            Logger2.debug("ContactDetailModel", "loadGroupMetaData")
            if (contactData.isLoaded() && !contactData.isError() && contactData.groupMetaData == null) {
                (contactDetailModel.dataSource as ContactDetailDataSource).loadGroupMetaData(contactData)
            }
            val map = groupMemberships.map { dataItem -> dataItem as GroupMembershipDataItem }
            // A membership with no group id in data1, or whose id matches no loaded group, is
            // skipped; when several groups match, the first one is used.
            for (item in map) {
                val groupId =
                    item.values.getAsLong("data1")
                if (groupId == null) {
                    continue
                }
                Logger2.debug(TAG, "handleGroupMembership")
                val groupMetaData = contactData.groupMetaData ?: continue
                val group = groupMetaData.find { it.groupId == groupId.toLong() } ?: continue
                // System groups show their localized title, except a "My contacts" group without a system id
                val name = when (group.titleRes) {
                    R.string.unknown -> group.title
                    R.string.system_group_my_contacts ->
                        if (group.systemId.isNullOrEmpty()) group.title else context.getString(group.titleRes)
                    else -> context.getString(group.titleRes)
                }
                // Empty names and repeats are dropped, so two accounts in groups with the same
                // title give one name.
                if (name != null && !name.isEmpty() && !groupTitles.contains(name)) {
                    groupTitles.add(name)
                }
            }

            val result = ArrayList<ContentsData>()
            if (groupTitles.isNotEmpty()) {
                if (groupTitles.size > 1) {
                    // For example, titles Work and Family become Family then Work and are joined
                    // as "Family", delimiter, "Work".
                    Collections.sort(groupTitles)
                }

                // The Arabic locale uses the Arabic comma followed by a space; every other locale
                // uses the comma string resource followed by a space.
                val isArabian = "ar" == Locale.getDefault().language
                val delimiter = if (isArabian) "\u060c " else context.getString(R.string.comma) + " "
                val sb = StringBuilder()
                for (i in groupTitles.indices) {
                    if (i != 0) {
                        sb.append(delimiter)
                    }
                    sb.append(groupTitles[i])
                }

                addLabeledEntry(
                    "groupMimeType",
                    -3L,
                    result,
                    context.getString(R.string.groupsLabel),
                    sb.toString(),
                    null
                )
            }
            return result
        }

    /**
     * Rows come out in CARD_MIME_TYPES order, so that list fixes the row order on the card;
     * ringtone and vibration rows always follow every MIME-type row. The groups getter runs once
     * up front, before any row is built.
     */
    override fun generateViewItem(): Any? {
        val groupsEntries: List<ContentsData> = this.groupsEntries

        //= buildContactCardEntries
        Logger2.info(TAG, "[dts] buildContactCardEntries")
        val entries: MutableList<ContentsData> = ArrayList()
        for (key in CARD_MIME_TYPES) {
            val entry: List<ContentsData>?
            if ("phoneticMimeType" == key) {
                // The phonetic row (id -2) is added only when the device product name is not "CN"
                // and the phonetic name is non-empty. Either way this key never falls through to
                // dataItemsMap.
                val phoneticName = contactData.phoneticName
                if ("CN" != (CscFeatureUtil.operatorSource as DeviceProperties).getProductName() && !phoneticName.isNullOrEmpty()) {
                    val callLogSummary = CallLogSection()
                    callLogSummary.name = context.getString(R.string.phonetic_name)
                    callLogSummary.number = phoneticName
                    val value = ContentsData("phoneticMimeType", -2L, callLogSummary)
                    entries.add(value)
                }
                continue
            } else if (isMyProfile) {
                // On my profile, postal addresses are not shown.
                val isMyProfile = "vnd.android.cursor.item/postal-address_v2" == key
                if (isMyProfile) {
                    continue
                }
            }

            // Groups come from the getter result computed at the top, not from dataItemsMap.
            if ("vnd.android.cursor.item/group_membership" == key) {
                entry = groupsEntries
                entries.addAll(entry)
                continue
            }
            var values: MutableList<DataItem>? = dataItemsMap[key]
            if (values == null) {
                continue
            }
            if ("vnd.android.cursor.item/phone_v2" == key) {
                // The first phone item is dropped, so a list of three numbers yields rows for the
                // second and third only.
                values = values.subList(1, values.size)
            } else if ("vnd.android.cursor.item/relation" == key) {
                // Relation items that belong to the raw contact with the account type tested below
                // are removed, and so are items without raw_contact_id. With no such raw contact
                // the comparison id is 0, so beyond items lacking an id only items whose id is 0
                // are dropped.
                val relatedRawContacts = contactData.getRawContacts()

                val account = relatedRawContacts.find { rawContact ->
                    "com.android.nttdocomo" == rawContact.getAccountType()
                }

                val docomoId = account?.getId() ?: 0L
                val filteredList: MutableList<DataItem> = ArrayList()
                values?.forEach { item ->
                    val rawContactId = item.values.getAsLong("raw_contact_id")
                    if (rawContactId != null && (rawContactId != docomoId)) {
                        filteredList.add(item)
                    }
                }
                values = filteredList
            }

            // No rows are built for any key until the contact has loaded, nor when it has no raw
            // contacts.
            val binder: ArrayList<ContentsData>?
            if (contactData.isLoaded()) {
                binder = if (contactData.getRawContacts().size == 0 || values == null) {
                    null
                } else {
                    val resultList: MutableList<ContentsData> = ArrayList()
                    for (item in values) {
                        val str = item.mimeType ?: ""
                        // profile_relation items are shown only on my profile.
                        if (!isMyProfile && "vnd.android.cursor.item/profile_relation" == str) {
                            continue
                        }
                        // Each phone item goes through a model built from the current contact, SIM
                        // slot, trash flag and data id states. That model can give a number row
                        // and, unless the contact is trashed, a second icon row; each is added
                        // only when non-null.
                        if ("vnd.android.cursor.item/phone_v2" == str) {
                            val data2 = contactData
                            val slot = simSlot
                            val data = isTrashed
                            val data3 = dataIdStates
                            val predicate = contactModel.isDisplayable(data2)
                            val obj = createContactModel(context, data2, contactModel, slot, schedulerProvider, data, data3, predicate)
                            obj.rejectedDataIdSubject = rejectedDataIdSubject
                            val contactNumberItem = obj.create(item)
                            val fenmeVanItem: IconContentsData? = if (isTrashed) {
                                null
                            } else {
                                obj.createFenmeVanItem(item)
                            }
                            if (contactNumberItem != null) {
                                resultList.add(contactNumberItem)
                            }
                            if (fenmeVanItem != null) {
                                resultList.add(fenmeVanItem)
                            }
                        } else {
                            val contactData = contactData
                            val dataItemsMap = dataItemsMap

                            // The last argument tells the factory whether the contact has no phone
                            // list at all. When no factory exists for a MIME type, the call gives
                            // null and that type's items add nothing.
                            val contactModelFactory = createContactEntryModel(context, str, contactData, contactModel.appGraph, this.isTrashed, dataItemsMap["vnd.android.cursor.item/phone_v2"] == null)
                            val data = contactModelFactory?.create(item)
                            if (data != null) {
                                resultList.add(data)
                            }
                        }
                    }
                    resultList as ArrayList<ContentsData>
                }
            } else {
                binder = null
            }

            entry = binder
            if (entry != null && entry.isNotEmpty()) {
                entries.addAll(entry)
            }
        }
        Logger2.info(TAG, "[dts] buildContactCardEntries end")

        //= makeInfoEntries
        val infoEntries = ArrayList<ContentsData>()
        // The ringtone row uses id -1 and the ringtone label; it is added only when the contact
        // has a ringtone URI.
        val ringtoneUri = contactData.ringtoneUri
        if (ringtoneUri != null) {
            Logger2.info(TAG, "addRingtoneEntry : $ringtoneUri")

            val ringtoneModel = contactModel.appGraph.contactDetailModel.ringtoneModel
            // The query is stripped before the default check, so a parameter such as force does
            // not stop a default ringtone URI from being recognised.
            val uri = Uri.parse(ringtoneUri).buildUpon().clearQuery().build()
            val ringtoneTitle = if (RingtoneManager.isDefault(uri)) {
                Logger2.getAppContext().getString(R.string.default_ringtone)
            } else {
                Logger2.debug("RingtoneModel", "getRingtoneTitle : $ringtoneUri")
                val titleUri = Uri.parse(ringtoneUri)
                val title = (ringtoneModel.dataSource as RingtoneDataSource).getTitle(titleUri)
                Logger2.debug("RingtoneModel", "getRingtoneTitle : uri $titleUri ,result : $title")
                title
            }
            // No row is added when the title is null or empty.
            if(!ringtoneTitle.isNullOrEmpty()) {
                // A force=true query parameter, as in "...?force=true", adds the always-ring text,
                // which addLabeledEntry stores as the row's lookupKey.
                val alwaysRing = "true" == Uri.parse(ringtoneUri).getQueryParameter("force")
                addLabeledEntry(
                    "ringtoneMimeType",
                    -1L,
                    infoEntries,
                    context.getString(R.string.label_ringtone),
                    ringtoneTitle,
                    if (alwaysRing) context.getString(R.string.always_ring) else null
                )
            }
        }

        // The vibration row also uses id -1, and its title is read through the ringtone model's
        // data source.
        val vibrationUri = contactData.vibrationUri
        if (vibrationUri != null) {
            val vibrationModel = contactModel.appGraph.contactDetailModel.ringtoneModel
            Logger2.debug("RingtoneModel", "getVibrationTitle : $vibrationUri")
            val vibrationTitle: String? = if (!TextUtils.isEmpty(vibrationUri)) {
                val uri = Uri.parse(vibrationUri)
                // This one provider URI is shown with the sync-with-ringtone label instead of
                // being queried.
                if (TextUtils.equals(
                        uri.toString(),
                        "content://com.android.settings.personalvibration.PersonalVibrationProvider/50000"
                    )
                ) {
                    Logger2.getAppContext().getString(R.string.sec_vib_picker_sync_with_ringtone)
                } else {
                    (vibrationModel.dataSource as RingtoneDataSource).contentResolver
                        .query(uri, null, null, null, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                // Only the first row's vibration_name is used; a missing column
                                // throws from getColumnIndexOrThrow, while an empty cursor or a
                                // null query result gives no title.
                                cursor.getString(cursor.getColumnIndexOrThrow("vibration_name"))
                            } else {
                                null
                            }
                        }
                }
            } else {
                null
            }
            DebugLog.logString("getVibrationTitle result : ", vibrationTitle, "RingtoneModel")
            if(!vibrationTitle.isNullOrEmpty()) {
                addLabeledEntry(
                    "vibrationMimeType",
                    -1L,
                    infoEntries,
                    context.getString(R.string.call_vibration),
                    vibrationTitle,
                    null
                )
            }
        }

        if (infoEntries.isNotEmpty()) {
            entries.addAll(infoEntries)
        }

        // Stored so findEntry can search the rows produced by the latest run.
        this.entries = entries as ArrayList<ContentsData>?

        val simState = (contactModel.simState.loadingState.value as AtomicBoolean).get()

        // Only trashed contacts get a notice; the plural count and the number shown in the text
        // are the same value.
        val trashInfoText = if (isTrashed) {
            run {
                val trashedData = contactData as TrashedContactData
                val currentDate = Date()
                val deletedDate = Date(trashedData.deletedTime)
                val calendarInstance = Calendar.getInstance()
                // Whole days elapsed since deletion, truncated: a contact deleted 3.5 days ago
                // gives 3, so the count passed is 30 - 3 = 27.
                val daysLeft = (currentDate.time - deletedDate.time) / (1000 * 60 * 60 * 24)
                Logger2.debug(TAG, "currentDate: $currentDate")
                Logger2.debug(TAG, "deletedDate: $deletedDate")
                calendarInstance.time = deletedDate
                val formatCalendarDate = CommonUtils.formatCalendarDate(calendarInstance)
                context.resources.getQuantityString(
                    R.plurals.trash_detail_delete_info,
                    30 - daysLeft.toInt(),
                    trashedData.trashLabel,
                    formatCalendarDate,
                    30 - daysLeft.toInt()
                )
            }
        } else null

        // For example {"5": false, "9": false} gives true, {"5": true} gives false, and a null map
        // gives false.
        val isUnknown =  this.dataIdStates != null && this.dataIdStates!!.values.none {it}

        return ContactInfoCardData(entries, simState, trashInfoText, isUnknown)
    }
    
    /**
     * Errors are only logged; no fallback card is built here.
     */
    override fun onError(throwable: Throwable) {
        LogFormatter.logConcat("onError : ", Logger2.describe(throwable), TAG)
    }

    /**
     * Returns the last row with the id, or null before generateViewItem has run. When both
     * ringtone and vibration rows exist (both -1), a lookup of -1 gives the vibration row.
     */
    fun findEntry(mimeTypeId: Long): ContentsData? = this.entries?.lastOrNull {
        it.id == mimeTypeId
    }

    companion object {
        private const val TAG = "ContactInfoCardDataGenerator"

        /**
         * The order here is the display order of the card rows; "phoneticMimeType" is an internal
         * key rather than a vnd MIME type.
         */
        @JvmField
        val CARD_MIME_TYPES = arrayListOf(
            "phoneticMimeType",
            "vnd.android.cursor.item/nickname",
            "vnd.android.cursor.item/phone_v2",
            "vnd.android.cursor.item/organization",
            "vnd.android.cursor.item/sip_address",
            "vnd.android.cursor.item/email_v2",
            "vnd.android.cursor.item/postal-address_v2",
            "vnd.android.cursor.item/contact_event",
            "vnd.android.cursor.item/group_membership",
            "vnd.android.cursor.item/vnd.com.linkedin.android.profile",
            "vnd.android.cursor.item/vnd.com.linkedin.android.messaging",
            "vnd.android.cursor.item/website",
            "vnd.android.cursor.item/relation",
            "vnd.android.cursor.item/note",
            "vnd.android.cursor.item/im",
            "vnd.android.cursor.item/identity"
        )

        /**
         * Adds one row whose CallLogSection carries label as name and detail as number. extra goes
         * into lookupKey only when it is non-empty; otherwise lookupKey is left unset.
         */
        @JvmStatic
        fun addLabeledEntry(
            mimeTypeId: String?,
            id: Long,
            entries: ArrayList<ContentsData>,
            label: String?,
            detail: String?,
            extra: String?
        ) {
            val callLogSummary = CallLogSection()
            callLogSummary.name = label
            callLogSummary.number = detail
            if (extra != null && !extra.isEmpty()) {
                callLogSummary.lookupKey = extra
            }
            entries.add(ContentsData(mimeTypeId, id, callLogSummary))
        }
    }
}
