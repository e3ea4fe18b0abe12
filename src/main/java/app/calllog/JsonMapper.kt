/*
 * Runs one of many lookups chosen by an integer task id, so that one Callable type serves many
 * jobs. call() switches on taskId, casts payload to the type that branch expects, and returns that
 * branch's result as Any?, so the caller must cast it back. Several branches query a
 * ContentResolver, catch failures and fall back to an empty or default result. The last branch
 * reads and advances a counter in a WorkDatabase. Task 28 delegates to checkVoiceMailNumbers, and
 * two TelephonyModel extensions supply the SIM slot values used for swipe rows.
 */
package app.calllog

import account3.AccountInfo
import account3.PlayOnGameAccount
import accounttype.model.AccountTypeModel
import calllog3.FunctionAdapter
import android.content.ContentValues
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import androidx.lifecycle.b1_2
import androidx.work.impl.WorkDatabase
import app.contacts5.ContentResolverHolder
import profile.cache.ProfileCacheDataSource as CachedProfileDataSource
import app.calllog7.CallLogListImpl
import app.calllog7.VoiceMailCheckResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.PreferredAccount as PreferredPhoneAccount
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.model.data.SwipeActionData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.PhoneNumbers
import cp.ProfileCpModel as ContactDataHolder
import ui.compare.ContactNameResolver
import app.contacts.list2.ContactListUiModel
import app.contactdata.ContactListDataSource
import contactlistdata.ContactResultMarkerHolder
import contactdetail.ContactDetailRunnable
import app.contacts.data.ContactDataSource
import app.contact.data.DataItem
import app.contact.data.EmailDataItem
import app.contact.data.EventDataItem
import app.contact.data.ImDataItem
import app.contact.data.StructuredNameDataItem as NameDataItem
import app.contact.data.NicknameDataItem
import app.contact.data.NoteDataItem
import app.contact.data.OrganizationDataItem
import app.contact.data.PhoneDataItem
import app.contact.data.LongDataItem as ProfileCardDataItem
import app.contact.data.WebsiteDataItem
import contacts.storage.ContactDataUtils
import app.text.DebugLog
import app.filter.BackupProfileData
import device.config.DeviceConfigurationModel
import contract.DialerVendor
import logging.LogUtils as ErrorLog
import features.FeatureFlags as FeatureConfig
import functions.CloseableHolder
import app.dialpad.dsds.DialpadActionConsumer as IndexedConsumer
import account.PlayOnAccountSource
import app.group.data.GroupDataSource as SubscriptionStore
import groupholder.HostActivityHolder
import holders.ContactDataSourceHolder
import holdtime.ContactSearchHolder
import holdtimeinfo.HoldTimeInfo
import imtype.ImTypeParser
import java.io.ByteArrayInputStream
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.stream.Collectors
import java.util.zip.CRC32
import loader.DataLoader
import loaderholder.DataLoaderHolder
import lookup.DetailLookup
import logging.LogFormatter
import mapper.SwipeActionMapper
import sim.DataMapper
import app.factory.MobileServiceDataSource
import app.dialer.support2.MobileServiceModel
import app.dialer.support2.ProfileModel
import app.dialer.support2.EmptyProfileModel as ProfileModelHolder
import contacts.query2.CompleteNameUri as NameConverterModel
import app.contactdata.ContactListQueryBuilder
import photo.PhotoDataSource
import preferred.PreferredLookupRequest as PreferredPhoneHolder
import app.profile.ProfileBinder
import profilebackup.ProfileHelper
import app.profile4.TextHolder as ProfileValue
import app.profile4.SAProfileData as SamsungAccountProfile
import app.profile3.ProfileDataSource as ContactInfoStore
import app.projection.ContactProjections
import provider.uris.ContactsUris
import app.contacts.status.ProviderStatusDataSource
import result.JsonMapperResult
import app.profile5.ProfileDataSource as ElsaNorDataSource
import app.common.SearchContext
import app.common.SharedLazy
import app.settings.SettingModel as SettingModelImpl
import settings.AirplaneSettingsStoreHolder
import app.dialer.data.BackupPreferenceModel
import app.sim2.SimModel
import sourceholder.SourceHolder
import io.reactivex.rxjava3.internal.operators.flowable.FlowableEmpty
import tabs.CallLogListImpl2
import tasks.BackgroundTask
import app.telephony.TelephonyModel
import app.trash.TrashModel
import androidx.work.impl.model.Preference
import io.reactivex.rxjava3.core.Flowable

/**
 * taskId selects the branch and payload is its input. Every branch casts payload outside any try
 * block, so a payload of the wrong type for its taskId throws ClassCastException out of call()
 * instead of being caught and logged.
 */
class JsonMapper(@JvmField val taskId: Int, @JvmField val payload: Any?) : Callable<Any?> {

    /**
     * Compares the current voicemail numbers with the ones held in callLogListImpl.labels and
     * reports the numbers plus a changed flag. Nothing here writes the new numbers back into
     * labels.
     */
    private fun checkVoiceMailNumbers(): Any {
        val callLogListImpl = payload as CallLogListImpl
        val searchStatus = VoiceMailCheckResult()
        searchStatus.changed = false
        val callLogModel = callLogListImpl.injectData
        val previousNumbers = callLogListImpl.labels
        // Slot 0 is always read, whether the device has one SIM or several.
        searchStatus.slot1Number = (callLogModel.modelSet.getTelephonyModel() as TelephonyModel).getVoiceMailNumber2(0)
        DebugLog.logValue("checkVoiceMailNumbers Slot1: ", searchStatus.slot1Number, "CallLogListImpl")
        // The second slot stays null on a single-SIM model. TextUtils.equals treats two nulls as
        // equal, so a null second label means no change there, while a non-null second label still
        // sets changed.
        searchStatus.slot2Number = null
        if ((callLogModel.modelSet.getSimModel() as SimModel).isMultiSimModel()) {
            searchStatus.slot2Number = (callLogModel.modelSet.getTelephonyModel() as TelephonyModel).getVoiceMailNumber2(1)
            DebugLog.logValue("checkVoiceMailNumbers Slot2: ", searchStatus.slot2Number, "CallLogListImpl")
        }
        // labels must hold at least two entries, because index 1 is read even on a single-SIM
        // model. Either slot differing is enough to set changed.
        if (!TextUtils.equals(previousNumbers[0], searchStatus.slot1Number)) {
            Logger2.debug("CallLogListImpl", "voice mail number is changed for slot 1")
            DebugLog.logValue("voice mail number is changed: ", searchStatus.slot1Number, "CallLogListImpl")
            searchStatus.changed = true
        }
        if (!TextUtils.equals(previousNumbers[1], searchStatus.slot2Number)) {
            Logger2.debug("CallLogListImpl", "voice mail number is changed for slot 2")
            DebugLog.logValue("voice mail number is changed: ", searchStatus.slot2Number, "CallLogListImpl")
            searchStatus.changed = true
        }
        return searchStatus
    }

    /**
     * Any taskId without its own branch, such as 1 or 10, falls through to the last branch and
     * needs a CloseableHolder payload.
     */
    override fun call(): Any? {
        return when (taskId) {
            2 -> {
                val accountSource = (payload as ContactDataSourceHolder).dataSource as PlayOnAccountSource
                val defaultId = -1L
                val accounts = ArrayList<PlayOnGameAccount>()
                try {
                    // Sorts by the integer after the first '.' in account_name from character 24
                    // onward, then by the integer before that dot. For example, a tail of "3.10"
                    // sorts after "7.2" because 10 > 2 is compared first.
                    val sortOrder = "\n                 CAST(SUBSTR(SUBSTR(account_name, 24), INSTR(SUBSTR(account_name, 24), '.') + 1) AS INTEGER) ASC,\n                 CAST(SUBSTR(SUBSTR(account_name, 24), 1, INSTR(SUBSTR(account_name, 24), '.') - 1) AS INTEGER) ASC\n            ".trimIndent()
                    val cursor = accountSource.contentResolver.query(
                        PlayOnAccountSource.PROFILE_ACCOUNTS_URI, PlayOnAccountSource.ACCOUNT_COLUMNS, "account_type = ?",
                        arrayOf("vnd.sec.contact.playon"), sortOrder
                    ) ?: return accounts
                    cursor.use {
                        while (it.moveToNext()) {
                            // An account_name that parsePlayOnAccount cannot read still yields a
                            // row, with -1 for both id and company.
                            val pair = PlayOnAccountSource.parsePlayOnAccount(it.getString(it.getColumnIndexOrThrow("account_name")))
                                ?: Pair(defaultId, defaultId)
                            val id = pair.first
                            val company = pair.second
                            val gameName = it.getString(it.getColumnIndexOrThrow("data_set"))
                            val hasSnapshot = it.getString(it.getColumnIndexOrThrow("sec_sync1"))
                            Logger2.debug(
                                "GameMemberDataSource",
                                "gameName = " + gameName + ", id = " + id + ", company = " + company + ", hasSnapshot = " + hasSnapshot
                            )
                            accounts.add(PlayOnGameAccount(gameName, id, company, hasSnapshot))
                        }
                    }
                } catch (e: Exception) {
                    // An exception part-way through the loop still returns the accounts added
                    // before it.
                    LogFormatter.logMessage("getPlayOnGameAccounts failed: ", e.message, "GameMemberDataSource")
                }
                accounts
            }
            // Returns the Play services status code for this client version, using the activity as
            // the Context.
            3 -> GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(payload as DialtactsActivity, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
            4 -> ((payload as DataLoaderHolder).loader as DataLoader).load()
            5 -> {
                val subscriptionStore = (payload as HostActivityHolder).groupSource
                var baseGroupInfo = BaseGroupInfo()
                try {
                    // Only the first group row titled ICE is used. A null cursor is allowed
                    // because use accepts a nullable Closeable.
                    subscriptionStore.resolver.query(ContactsUris.aggregatedGroupsUri, ContactProjections.groupProjection, "title='ICE'", null, null).use { cursor ->
                        if (cursor != null && cursor.moveToFirst()) {
                            val groupInfo = SubscriptionStore.buildGroupInfo(cursor, 3)
                            // groups_count and reverse_auto_add are optional in the projection, so
                            // each is read only when getColumnIndex finds it.
                            if (cursor.getColumnIndex("groups_count") != -1) {
                                groupInfo.setGroupCount(cursor.getInt(cursor.getColumnIndexOrThrow("groups_count")))
                            }
                            if (cursor.getColumnIndex("reverse_auto_add") != -1) {
                                groupInfo.setReverseAutoAdd(cursor.getInt(cursor.getColumnIndexOrThrow("reverse_auto_add")))
                            }
                            groupInfo.setGroupType(3)
                            baseGroupInfo = groupInfo
                        }
                    }
                } catch (e: Exception) {
                    Logger2.error("GroupDetailDataSource", "getAggregatedIceGroupInfo error")
                }
                // With no matching row, a null cursor or a query error, this is a freshly built
                // BaseGroupInfo.
                baseGroupInfo
            }
            6 -> {
                val selectionArgs = arrayOf(payload as String)
                val jsonMapperResult = JsonMapperResult()
                var location: String? = null
                try {
                    // The payload number is passed as the only selection argument with a null
                    // selection, and the location comes from the first row only.
                    Logger2.getAppContext().contentResolver.query(DetailLookup.DETAIL_URI, null, null, selectionArgs, null).use { cursor ->
                        if (cursor != null) {
                            location = if (cursor.moveToNext()) cursor.getString(cursor.getColumnIndexOrThrow("location")) else null
                        }
                    }
                } catch (e: Exception) {
                    Logger2.error("NumberLocationTencentDataSource", e.message)
                }
                DebugLog.logValue("tencent location = ", location, "NumberLocationTencentDataSource")
                if (location == null) {
                    // No row, a null cursor or an exception all give an empty-string result, so
                    // the result is never set to null.
                    jsonMapperResult.setResult("")
                } else {
                    jsonMapperResult.setResult(location)
                }
                jsonMapperResult
            }
            // Returns whatever is stored under this key, with no type conversion here.
            7 -> (payload as AirplaneSettingsStoreHolder).preferences.get("ContactEditorUtils_EAS_account_saved")
            8 -> {
                val preferredPhoneHolder = payload as PreferredPhoneHolder
                val contactIds = preferredPhoneHolder.contactIds
                val authStore: ContentResolverHolder = preferredPhoneHolder.phoneModel
                // The flags must be loaded before FeatureConfig.current is read.
                FeatureConfig.ensureLoaded()
                val preferredSim: Int?
                if (FeatureConfig.current.preferredPhoneAccountEnabled) {
                    // Only the first id is used; contactIds must be non-empty and hold a Number
                    // there, or this throws before the try block.
                    val contactId = (contactIds[0] as Number).toLong()
                    val projection = arrayOf(
                        "sec_preferred_phone_account_name", "sec_preferred_phone_account_id",
                        "sec_preferred_sim"
                    )
                    val selectionArgs = arrayOf(contactId.toString())
                    var account: PreferredPhoneAccount? = null
                    try {
                        account = authStore.resolver.query(ContactsContract.Contacts.CONTENT_URI, projection, "_id = ?", selectionArgs, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val simIndex = cursor.getColumnIndexOrThrow("sec_preferred_sim")
                                // A null sec_preferred_sim column gives a null slot rather than a
                                // number.
                                val sim = if (cursor.isNull(simIndex)) null else cursor.getInt(simIndex)
                                val accountName = cursor.getString(cursor.getColumnIndexOrThrow("sec_preferred_phone_account_name"))
                                val accountId = cursor.getString(cursor.getColumnIndexOrThrow("sec_preferred_phone_account_id"))
                                PreferredPhoneAccount(sim).also { it.accountName = accountName; it.accountId = accountId }
                            } else {
                                null
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // On this path the holder always receives an account, even when the row is
                    // missing or the query fails, in which case it carries a null slot.
                    val preferredAccount = account ?: PreferredPhoneAccount(null)
                    preferredPhoneHolder.setPreferredPhoneAccount(preferredAccount)
                    Logger2.info("PreferredPhoneId", "getPreferredPhoneAccount : $preferredAccount")
                    preferredSim = preferredAccount.simSlot
                } else {
                    val contactId = (contactIds[0] as Number).toLong()
                    val projection = arrayOf("sec_preferred_sim")
                    val selectionArgs = arrayOf(contactId.toString())
                    // -1 remains when there is no row, the column is null or the query throws.
                    var sim = -1
                    try {
                        authStore.resolver.query(ContactsContract.Contacts.CONTENT_URI, projection, "_id = ?", selectionArgs, null)?.use { cursor ->
                            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                                sim = cursor.getInt(0)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    Logger2.info("PreferredPhoneId", "getPreferredSim : $sim")
                    preferredSim = sim
                }
                // Either path yields an Int?, so the caller may get null only from the
                // preferred-account path.
                preferredSim
            }
            9 -> {
                val contactSearchHolder = payload as ContactSearchHolder
                val number = contactSearchHolder.number
                val entry = contactSearchHolder.contactStore.getDataViaPhoneNumber(ContactSearchHolder.buildQueryKey(number), -1L, -1, null)
                // A number with no contact gives found=false, an empty name and zero for both ids.
                // A found contact with no display name also gets an empty name.
                if (entry == null) {
                    HoldTimeInfo(false, number, contactSearchHolder.slot, "", 0L, 0L)
                } else {
                    val displayName = entry.displayName
                    HoldTimeInfo(true, number, contactSearchHolder.slot, displayName ?: "", entry.contactId, entry.photoId)
                }
            }
            11 -> {
                val contactInfo = (payload as ContactDataHolder).dataSource.getProfileContact()
                // Null when there is no profile contact; otherwise the lookup URI built from its
                // id and lookup key.
                if (contactInfo == null) null else ContactsContract.Contacts.getLookupUri(contactInfo.contactId, contactInfo.getLookupKey())
            }
            12 -> {
                val profileModel = payload as app.profile6.ProfileModel
                val list = ArrayList<SwipeActionData>()
                val cachedSource: CachedProfileDataSource = profileModel.cacheDataSource
                val telephony = profileModel.simPreference
                // Profile rows come either from the ElsaNor source or from the profile data
                // provider, never both.
                if (profileModel.hasElsaNor()) {
                    val elsaNor = profileModel.saDataSource
                    val accountTelephony = elsaNor.telephonyModel
                    Logger2.info("ProfileModel-SA", "getSwipeActionData")
                    val phones = ArrayList<ProfileValue>()
                    val emails = ArrayList<ProfileValue>()
                    val profile = SamsungAccountProfile(ArrayList(), phones, emails, ArrayList(), ArrayList())
                    (elsaNor.saSource as ElsaNorDataSource).getMultiItems(profile)
                    val actions = ArrayList<SwipeActionData>()
                    for (phone in phones) {
                        val value = phone.primaryText
                        val actionType = (accountTelephony as TelephonyModel).getPhoneActionType()
                        // Every row from this source is marked false, like the SIM row, while the
                        // cached rows further down are marked true.
                        actions.add(SwipeActionData(actionType, "vnd.android.cursor.item/phone_v2", value, false))
                    }
                    for (email in emails) {
                        val value = email.primaryText
                        val actionType = (accountTelephony as TelephonyModel).getEmailActionType()
                        actions.add(SwipeActionData(actionType, "vnd.android.cursor.item/email_v2", value, false))
                    }
                    list.addAll(actions)
                } else {
                    val contactDataHolder = profileModel.cpDataSource
                    Logger2.info("ProfileModel-CP", "getSwipeActionData")
                    val contactInfoStore = contactDataHolder.dataSource
                    Logger2.info("ProfileModel-CP-DataSource", "getSwipeActionData")
                    val uri = ContactInfoStore.getProfileDataUri()
                    val actions = ArrayList<SwipeActionData>()
                    try {
                        // Reads the profile's phone and e-mail data rows, most used first, so the
                        // source rows keep that order in the list.
                        contactInfoStore.resolver.query(
                            uri, ContactProjections.dataSuperPrimaryProjection, "mimetype in ( ?,? )",
                            arrayOf("vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2"),
                            "times_used DESC"
                        )?.use { cursor ->
                            while (cursor.moveToNext()) {
                                val contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"))
                                val mimetype = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"))
                                val data = cursor.getString(cursor.getColumnIndexOrThrow("data1"))
                                val superPrimary = cursor.getInt(cursor.getColumnIndexOrThrow("is_super_primary")) == 1
                                val data15 = cursor.getInt(cursor.getColumnIndexOrThrow("data15"))
                                val accountType = cursor.getString(cursor.getColumnIndexOrThrow("account_type"))
                                val accountName = cursor.getString(cursor.getColumnIndexOrThrow("account_name"))
                                val data2 = cursor.getInt(cursor.getColumnIndexOrThrow("data2"))
                                actions.add(SwipeActionData(contactId, mimetype, data, superPrimary, data15, accountType, accountName, data2))
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.error("ProfileModel-CP-DataSource", "Error getting swipeActionData")
                        e.printStackTrace()
                    }
                    list.addAll(actions)
                }
                // size counts only the rows from the source above, before the SIM and cached rows
                // are appended.
                val size = list.size
                Logger2.debug("ProfileModel", "profileActionDataSize $size")
                val simNumber = profileModel.getDefaultPhoneNumber()
                // A null or empty default number adds no SIM row.
                val simAction: SwipeActionData? = if (simNumber != null && simNumber.length != 0) {
                    val actionType = telephony.getPhoneActionType()
                    SwipeActionData(actionType, "vnd.android.cursor.item/phone_v2", simNumber, false)
                } else {
                    null
                }
                if (simAction != null) {
                    list.add(simAction)
                    Logger2.info("ProfileModel", "addSimCardSwipeActionData")
                }
                // The cached phone is added only when the source gave rows; the cached e-mail is
                // checked regardless. Example: no source rows, a SIM number and a cached e-mail
                // give [SIM row, e-mail row], and the cached phone is skipped.
                if (size > 0) {
                    val cachedPhone = cachedSource.queryDefaultPhone()
                    val number = cachedPhone.phoneNumber
                    if (number != null && number.length != 0) {
                        val cachedNumber = cachedPhone.phoneNumber
                        val actionType = telephony.getPhoneActionType()
                        val action = SwipeActionData(actionType, "vnd.android.cursor.item/phone_v2", cachedNumber, true)
                        Logger2.info("ProfileModel", "addCachedPhoneNumberSwipeActionData")
                        list.add(action)
                    }
                }
                val cachedEmail = cachedSource.queryDefaultEmail()
                val address = cachedEmail.emailAddress
                if (address != null && address.length != 0) {
                    val cachedAddress = cachedEmail.emailAddress
                    val actionType = telephony.getEmailActionType()
                    val action = SwipeActionData(actionType, "vnd.android.cursor.item/email_v2", cachedAddress, true)
                    Logger2.info("ProfileModel", "addCachedEmailSwipeActionData")
                    list.add(action)
                }
                val result: Flowable<*>
                // An empty list yields FlowableEmpty instead of a mapped stream.
                if (list.isEmpty()) {
                    Logger2.debug("ProfileModel", "getSwipeActionData empty")
                    val bufferSize = Flowable.bufferSize()
                    result = FlowableEmpty.INSTANCE
                } else {
                    // The whole list is emitted as a single item and then mapped, not as one item
                    // per row.
                    val source = Flowable.just(list)
                    val mapper = SwipeActionMapper(1)
                    result = source.map(FunctionAdapter(10, mapper))
                }
                result
            }
            14 -> {
                // A null default dialer package matches no string branch and falls to UNKNOWN, as
                // does any unlisted package.
                val defaultDialerPackage = (payload as DeviceConfigurationModel).telephonyProvider.getTelecomManager().defaultDialerPackage
                when (defaultDialerPackage) {
                    "com.samsung.android.dialer" -> DialerVendor.SAMSUNG_DEFAULT
                    "com.skt.prod.dialer" -> DialerVendor.SKT_TPHONE
                    "com.verizon.onetalk.dialer" -> DialerVendor.VZW_ONETALK
                    else -> DialerVendor.UNKNOWN
                }
            }
            15 -> (payload as ProviderStatusDataSource).getProviderStatus()
            16 -> {
                val trashDataSource = (payload as TrashModel).trashDataSource
                Logger2.info("TrashDataSource", "deleteAllDiscardedRawContactList")
                // The query parameters go to the provider with the delete; the selection removes
                // raw contacts whose sec_in_trash is 1 or 2.
                val uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                    .appendQueryParameter("in_trash", "true").appendQueryParameter("deleteType", "12")
                    .build()
                var deleted = 0
                try {
                    deleted = trashDataSource.resolver.delete(uri, "sec_in_trash = 1 or sec_in_trash = 2", null)
                } catch (e: Exception) {
                    Logger2.error("TrashDataSource", "deleteAllDiscardedRawContactList.Exception : " + e.toString())
                }
                // The provider's deleted-row count, or 0 if the delete threw.
                deleted
            }
            17 -> {
                val callLogListImpl2 = payload as CallLogListImpl2
                // Runs exactly three times, and the loop index is not used.
                val iterator = (0 until 3).iterator()
                while (iterator.hasNext()) {
                    iterator.next()
                    val tabs = callLogListImpl2.tabs
                    // New tabs are only appended to the tabs list here; nothing in this branch
                    // adds them to tabLayout.
                    tabs.add(callLogListImpl2.tabLayout.newTab())
                }
                Unit
            }
            21 -> {
                val contactDataSource = (payload as ContactListDataSource).resolver as ContactDataSource
                val map = ConcurrentHashMap<String, Long>()
                val selectionArgs = arrayOf("DUMMY", "vnd.android.cursor.item/email_v2")
                val cursor = contactDataSource.resolver.query(
                    ContactsContract.Data.CONTENT_URI, ContactProjections.simpleDataProjection,
                    "(mimetype = ? OR mimetype = ? ) AND data1 IS NOT NULL", selectionArgs, " -is_primary,_id ASC "
                )
                // A null or empty cursor leaves the map empty. The query is not wrapped in a try,
                // so a provider exception propagates from call().
                cursor.use {
                    if (it != null && it.count > 0) {
                        while (it.moveToNext()) {
                            val contactId = it.getLong(it.getColumnIndexOrThrow("contact_id"))
                            var data = it.getString(it.getColumnIndexOrThrow("data1"))
                            val mimetype = it.getString(it.getColumnIndexOrThrow("mimetype"))
                            if (data != null) {
                                if ("vnd.android.cursor.item/phone_v2" == mimetype) {
                                    // Phone values are normalized before becoming keys, while
                                    // other values are stored as read.
                                    data = PhoneNumbers.normalize(data)
                                }
                                // Rows come primary first, then by ascending _id. For a value seen
                                // more than once, the contact id from the last row read overwrites
                                // the earlier ones.
                                map[data] = contactId
                            }
                        }
                    }
                }
                map
            }
            22 -> {
                val contactResultMarkerHolder = payload as ContactResultMarkerHolder
                val contactSource = contactResultMarkerHolder.contactSource
                (contactResultMarkerHolder.rcsSource as app.rcs.datasource.ImsDataSource).refresh()
                val contactDataSource = contactSource as ContactDataSource
                Logger2.info("ContactDataSource", "getRcsNumberCapabilityMap")
                val map = ConcurrentHashMap<String, Long>()
                val uri = ContactsContract.Data.CONTENT_URI
                val projection = arrayOf("contact_id", "data1", "data5", "data6")
                val cursor = contactDataSource.resolver.query(
                    uri, projection,
                    "mimetype = 'vnd.android.cursor.item/rcs_data' AND contact_id IS NOT NULL", null, null
                )
                cursor.use {
                    if ("VZW" == CscFeatureUtil.getImsOpStyle()) {
                        Logger2.info("ContactDataSource", "It is VZW operator.")
                    }
                    // A null cursor skips the loop and returns an empty map.
                    while (it != null && it.moveToNext()) {
                        val number = it.getString(it.getColumnIndexOrThrow("data1"))
                        if (number != null) {
                            val capability = if ("VZW" == CscFeatureUtil.getImsOpStyle()) {
                                // Under this op style the two columns are combined bitwise. For
                                // example, data6 = 6 (110) and data5 = 3 (011) give 2 (010).
                                it.getLong(it.getColumnIndexOrThrow("data6")) and it.getLong(it.getColumnIndexOrThrow("data5"))
                            } else {
                                it.getLong(it.getColumnIndexOrThrow("data5"))
                            }
                            // Keys are normalized numbers, so two rows that normalize alike keep
                            // the capability of the later row.
                            map[PhoneNumbers.normalize(number)] = capability
                        }
                    }
                }
                // Logs every entry joined with ", " inside braces, for example {a, b}.
                LogFormatter.logBuilder(
                    StringBuilder("numberCapabilityMap = "),
                    map.entries.stream().map(DataMapper(11)).map<CharSequence> { it as CharSequence }.collect(Collectors.joining(", ", "{", "}")) as String,
                    "ContactDataSource"
                )
                map
            }
            23 -> (payload as SourceHolder).source.load()
            26 -> {
                val mobileServiceModel = payload as MobileServiceModel
                val sharingOn = (mobileServiceModel.dataSource as MobileServiceDataSource).isProfileSharingOn()
                Logger2.info("MobileServiceModel", "isProfileSharingOn from provider: $sharingOn")
                // Task 26 stores the provider value in preferences before returning it, while task
                // 27 only reads it.
                mobileServiceModel.saveProfileSharingOnToPref(sharingOn)
                sharingOn
            }
            27 -> ((payload as ProfileModelHolder).profile as MobileServiceDataSource).isProfileSharingOn()
            28 -> checkVoiceMailNumbers()
            else -> {
                // Allocates ids from a persisted counter. It returns the stored value and saves
                // the next one.
                val database = (payload as CloseableHolder).database as WorkDatabase
                val lastId = database.preferenceDao().getLongValue("next_alarm_manager_id")
                // A missing preference starts the sequence at 0.
                val currentId = if (lastId != null) lastId.toInt() else 0
                // The stored id wraps around to 0 once it reaches Int.MAX_VALUE
                val nextId = if (currentId != Int.MAX_VALUE) currentId + 1 else 0
                val preferenceDao = database.preferenceDao()
                val nextValue = nextId.toLong()
                preferenceDao.insertPreference(Preference("next_alarm_manager_id", nextValue))
                // The value read is returned, not the one stored. For example, a stored 41 returns
                // 41 and saves 42, and an absent value returns 0 and saves 1.
                currentId
            }
        }
    }
}

/*
 * Kind 12 (the profile's swipe rows): the SIM slot each row goes in SwipeActionData's simCardToCall
 * slot. A phone row calls out on the default voice SIM; an e-mail row uses no SIM (-1).
 */
private fun TelephonyModel.getPhoneActionType(): Int = getDefaultVoiceSlot()

/**
 * Returns -1 for every TelephonyModel, without reading the receiver.
 */
private fun TelephonyModel.getEmailActionType(): Int = -1
