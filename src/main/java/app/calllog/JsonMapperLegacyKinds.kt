/*
 * Runs one of several small jobs chosen by the numeric taskId, each reading the payload as a
 * specific holder type and returning a result of a kind-specific type, or null for an unknown id.
 * The largest job, kind 18, builds a profile backup: it loads the profile contact, fetches the
 * account's profile bundle, and copies each local data row the bundle does not already hold into a
 * BackupProfileData. It then adds profile card rows and the photo, and records whether a backup
 * exists and its CRC32 in a shared settings store. The keys is_exist_backup_profile,
 * backup_profile_crc32 and show_profile_restore_popup carry state between calls, so each run
 * compares against the CRC the previous run saved.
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
import app.contacts5.ContentResolverHolder as AuthStore
import profile.cache.ProfileCacheDataSource as CachedProfileDataSource
import callbackground.BackgroundHolder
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
import belvero.BelveRoPresenter2Holder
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
import app.profile6.ProfileModel as ProfileModel2
import app.profile.ProfileBinder
import profilebackup.ProfileHelper
import app.profile4.TextHolder as ProfileValue
import app.profile4.SAProfileData as SamsungAccountProfile
import app.profile3.ProfileDataSource as ContactInfoStore
import app.projection.ContactProjections
import provider.uris.ContactsUris
import app.contacts.status.ProviderStatusDataSource
import app.rcs3.RcsImsDataSource
import result.JsonMapperResult
import result.TaskResult
import app.profile5.ProfileDataSource as ElsaNorDataSource
import app.common.SearchContext
import app.common.SharedLazy
import searchsource.ContactSearchSourceHolder
import app.calllog.history2.ViewUtils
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

// JsonMapper kinds 0, 1, 10, 13, 18, 19, 20, 24 and 25 are constructed by nothing here: moved unchanged from JsonMapper.kt; this file stays out of the build.
internal class JsonMapperLegacyKinds(@JvmField val taskId: Int, @JvmField val payload: Any?) {

    /**
     * Loads the profile contact with the current display order and SIM flags, then compares its
     * data items against the account bundle's single values and multi-value list. Only rows the
     * bundle lacks go into backupData.dataItems as ContentValues in ContactsContract column
     * layout. The payload must be a ProfileHelper whose sources are the cast types, or a
     * ClassCastException is thrown. The result is returned even when nothing was loaded, and a
     * null bundle stops the method early.
     */
    private fun getBackupProfileData(): Any {
        val helper = payload as ProfileHelper
        Logger2.info("ProfileModel-Backup", "getBackupProfileData")
        val nameResolver = helper.contactDetailSource as ContactNameResolver
        val profileModel = helper.profileDataSource as ProfileModel2
        val settingsStore = helper.settingsStore as BackupPreferenceModel
        val lookupUri = ContactsUris.profileUri
        // The raw profile URI is resolved into a lookup URI, and both forms are handed to
        // loadContactDetail.
        val uri = nameResolver.resolveLookupUri(lookupUri)
        val displayOrder = (helper.settingModel as SettingModelImpl).displayOrder
        val accountTypeModel = helper.accountTypeSource as AccountTypeModel
        val sim1Enabled = accountTypeModel.isSim1Enabled()
        val sim2Enabled = accountTypeModel.isSim2Enabled()
        val detail = nameResolver.loadContactDetail(uri, lookupUri, displayOrder, sim1Enabled, sim2Enabled, null, null, false)
        val backupData = BackupProfileData()
        val loaded = detail.isLoaded()
        val dataItems = backupData.dataItems
        // hasDataItems records that any recognised item was seen, even if nothing was copied.
        // hasBackupData records that at least one row was added, and hasPhoto that photo bytes
        // were attached. Together these three choose the final branch below.
        var hasDataItems = false
        var hasBackupData = false
        var hasPhoto = false
        if (loaded) {
            Logger2.info("ProfileModel-Backup", "getBackupProfileData baseContactDetail is loaded.")
            val bundle = profileModel.getSAProfileBundle()
            // Returning here skips both the settings writes and the CRC, so the stored flags and
            // CRC keep their previous values.
            if (bundle == null) {
                Logger2.warn("ProfileModel-Backup", "getBackupProfileData profileBundle is null")
                return backupData
            }
            // When the bundle marks single data as empty, an empty ContentValues stands in so
            // every account field reads as absent. If the flag is false but the parcelable is
            // missing, singleData is null, and the nickname, note and organization rows are then
            // never added.
            val singleData: ContentValues? = if (!bundle.getBoolean("isSingleDataEmpty")) {
                bundle.getParcelable<ContentValues>("singleData")
            } else {
                ContentValues()
            }
            // Same pattern for the multi-value list. A null multiData stops phone, email, IM,
            // website and non-birthday event rows from ever being added.
            val multiData: ArrayList<ContentValues>? = if (!bundle.getBoolean("isMultiDataEmpty")) {
                bundle.getParcelableArrayList<ContentValues>("multiData")
            } else {
                ArrayList()
            }
            // Only the first raw contact is scanned for these types. Indexing fails if the detail
            // has no raw contacts.
            val rawContact = detail.getRawContacts()[0]
            for (item in rawContact.getDataItems(false)) {
                // The else branch continues the loop, so unrecognised item types skip the
                // hasDataItems update at the end of the loop body.
                when (item) {
                    is NameDataItem -> {
                        val nameValues = item.values
                        var added: Boolean
                        // A name row is built only when the local item has a structured name and
                        // the account bundle has no name values.
                        if (ProfileBinder.hasStructuredName(item) && !ProfileBinder.hasStructuredNameValues(singleData)) {
                            val nameConverter = helper.nameConverter as NameConverterModel
                            val displayName: String?
                            if (nameValues != null && !nameValues.isEmpty()) {
                                // The display name is resolved from a complete-name URI built from
                                // the name parts. Empty name values leave data1 null, but the row
                                // is still added with the individual parts.
                                val nameUri = NameConverterModel.buildCompleteNameUri(nameValues, true)
                                displayName = nameConverter.source.getDisplayName(nameUri)
                            } else {
                                Logger2.warn("NameConverterModel", "contentValue is empty")
                                displayName = null
                            }
                            // In the ContactsContract structured-name layout, data1 is the display
                            // name and data2 to data6 hold the given, family, prefix, middle and
                            // suffix parts.
                            val values = ContentValues()
                            values.put("mimetype", "vnd.android.cursor.item/name")
                            values.put("data1", displayName)
                            values.put("data4", nameValues.getAsString("data4"))
                            values.put("data2", nameValues.getAsString("data2"))
                            values.put("data5", nameValues.getAsString("data5"))
                            values.put("data3", nameValues.getAsString("data3"))
                            values.put("data6", nameValues.getAsString("data6"))
                            dataItems.add(ContactDataUtils.createDataItem(values))
                            Logger2.info("ProfileModel-Backup", "has name backup data")
                            added = true
                        } else {
                            added = false
                        }
                        // The phonetic parts (data7 to data9) are read up front for the case where
                        // they form a row of their own.
                        val phoneticGiven = nameValues.getAsString("data7")
                        val phoneticMiddle = nameValues.getAsString("data8")
                        val phoneticFamily = nameValues.getAsString("data9")
                        // Phonetic parts are backed up only when the account lacks phonetic
                        // values. Whether they join the name row or form a separate name row
                        // depends on whether a name row was added above.
                        if (ProfileBinder.hasPhoneticName(item) && !ProfileBinder.hasPhoneticNameValues(singleData)) {
                            if (added) {
                                // Phonetic parts are merged into the name row that was just added
                                val nameItem = dataItems.firstOrNull { "vnd.android.cursor.item/name" == it.contentValues.getAsString("mimetype") }
                                if (nameItem != null) {
                                    val existing = nameItem.contentValues
                                    existing.put("data7", nameValues.getAsString("data7"))
                                    existing.put("data8", nameValues.getAsString("data8"))
                                    existing.put("data9", nameValues.getAsString("data9"))
                                }
                            } else {
                                val values = ContentValues()
                                values.put("mimetype", "vnd.android.cursor.item/name")
                                values.put("data7", phoneticGiven)
                                values.put("data8", phoneticMiddle)
                                values.put("data9", phoneticFamily)
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                Logger2.info("ProfileModel-Backup", "has phonetic name backup data")
                                added = true
                            }
                        }
                        // Flags are OR-ed so that one added row anywhere keeps hasBackupData true
                        // for the rest of the loop.
                        hasBackupData = hasBackupData or added
                    }
                    is NicknameDataItem -> {
                        val nickname = item.values.getAsString("data1")
                        // The nickname is copied only if it is non-empty and the account nickname
                        // is empty. Example: local "Bo" with an account_nickname of "" is added,
                        // while any non-empty account nickname blocks it.
                        val added = if (!TextUtils.isEmpty(nickname) && singleData != null
                            && TextUtils.isEmpty(singleData.getAsString("account_nickname"))
                        ) {
                            val values = ContentValues()
                            values.put("mimetype", "vnd.android.cursor.item/nickname")
                            values.put("data1", nickname)
                            dataItems.add(ContactDataUtils.createDataItem(values))
                            Logger2.info("ProfileModel-Backup", "has nickname backup data")
                            true
                        } else {
                            false
                        }
                        hasBackupData = hasBackupData or added
                    }
                    is NoteDataItem -> {
                        val note = item.values.getAsString("data1")
                        // Unlike the nickname check, this compares values. Local note "hi" against
                        // an account note "hello" is added; "hi" against "hi" is skipped.
                        val added = if (!TextUtils.isEmpty(note) && singleData != null
                            && note != singleData.getAsString("profile_note")
                        ) {
                            val values = ContentValues()
                            values.put("mimetype", "vnd.android.cursor.item/note")
                            values.put("data1", note)
                            dataItems.add(ContactDataUtils.createDataItem(values))
                            Logger2.info("ProfileModel-Backup", "has note backup data")
                            true
                        } else {
                            false
                        }
                        hasBackupData = hasBackupData or added
                    }
                    is OrganizationDataItem -> {
                        val company = item.getCompany()
                        val department = item.values.getAsString("data5")
                        val title = item.getTitle()
                        // The row is added if any of company, department or title is set locally
                        // and all three account fields are empty. An account holding only a title
                        // blocks the whole organization row.
                        val added = if ((!TextUtils.isEmpty(company) || !TextUtils.isEmpty(department) || !TextUtils.isEmpty(title))
                            && singleData != null
                            && TextUtils.isEmpty(singleData.getAsString("profile_company"))
                            && TextUtils.isEmpty(singleData.getAsString("profile_department"))
                            && TextUtils.isEmpty(singleData.getAsString("profile_title"))
                        ) {
                            val values = ContentValues()
                            values.put("mimetype", "vnd.android.cursor.item/organization")
                            values.put("data1", company)
                            values.put("data5", department)
                            values.put("data4", title)
                            dataItems.add(ContactDataUtils.createDataItem(values))
                            Logger2.info("ProfileModel-Backup", "has organization backup data")
                            true
                        } else {
                            false
                        }
                        hasBackupData = hasBackupData or added
                    }
                    is PhoneDataItem -> {
                        val number = item.getNumber()
                        // A missing phone type is stored as 2.
                        val type = if (item.getNumberType() == null) 2 else item.getNumberType()
                        val label = item.getLabel()
                        val added = if (multiData == null) {
                            false
                        } else {
                            // Only bundle entries with category 1 are compared.
                            // PhoneNumberUtils.compare matches numbers loosely, so separator
                            // differences such as 010-1234-5678 and 01012345678 still count as the
                            // same number and nothing is added.
                            val phones = multiData.filter { it.getAsInteger("category") == 1 }
                            val exists = phones.any {
                                val value = it.getAsString("value")
                                val pattern = PhoneNumbers.numberPattern
                                PhoneNumberUtils.compare(number, value)
                            }
                            if (exists) {
                                false
                            } else {
                                val values = ContentValues()
                                values.put("mimetype", "vnd.android.cursor.item/phone_v2")
                                values.put("data1", number)
                                values.put("data2", type)
                                values.put("data3", label)
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                Logger2.info("ProfileModel-Backup", "has phoneNumber backup data")
                                true
                            }
                        }
                        hasBackupData = hasBackupData or added
                    }
                    is EmailDataItem -> {
                        val address = item.getAddress()
                        val emailType = item.getAddressType()
                        val label = item.values.getAsString("data3")
                        val added = if (multiData == null) {
                            false
                        } else {
                            // Emails are compared against category 2 entries by exact,
                            // case-sensitive string equality.
                            val emails = multiData.filter { it.getAsInteger("category") == 2 }
                            if (emails.any { address == it.getAsString("value") }) {
                                false
                            } else {
                                val values = ContentValues()
                                values.put("mimetype", "vnd.android.cursor.item/email_v2")
                                values.put("data1", address)
                                values.put("data2", emailType)
                                values.put("data3", label)
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                Logger2.info("ProfileModel-Backup", "has email backup data")
                                true
                            }
                        }
                        hasBackupData = hasBackupData or added
                    }
                    is ImDataItem -> {
                        val address = item.values.getAsString("data1")
                        // A null protocol becomes 0 before comparison and storage.
                        val protocol: Int? = if (item.getProtocol() == null) 0 else item.getProtocol()
                        val customProtocol = item.getCustomProtocol()
                        val added = if (multiData == null) {
                            false
                        } else {
                            // An IM counts as already present when a category 0 entry has the same
                            // address and the same parsed protocol type. For protocol -1 the
                            // custom protocol must also be non-empty and equal the entry's label.
                            // Example: custom "Foo" against label "Bar" is added.
                            val ims = multiData.filter { it.getAsInteger("category") == 0 }
                            val exists = ims.any {
                                val value = it.getAsString("value")
                                val imType = ImTypeParser.parseProtocol(it.getAsString("type"))
                                val imLabel = it.getAsString("label")
                                address == value && protocol != null && protocol == imType
                                    && !(protocol == -1 && (customProtocol.isNullOrEmpty() || customProtocol != imLabel))
                            }
                            if (exists) {
                                false
                            } else {
                                val values = ContentValues()
                                values.put("mimetype", "vnd.android.cursor.item/im")
                                values.put("data1", address)
                                values.put("data5", protocol)
                                values.put("data6", customProtocol)
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                Logger2.info("ProfileModel-Backup", "has im backup data")
                                true
                            }
                        }
                        hasBackupData = hasBackupData or added
                    }
                    is EventDataItem -> {
                        val eventValues = item.values
                        val date = item.getStartDate()
                        val eventType = item.getType()
                        val label = eventValues.getAsString("data3")
                        val hidden = eventValues.getAsInteger("data15")
                        // Type 3 events are checked against birthday_profile_value instead of the
                        // multi list. They are added when that value is empty or absent, including
                        // when singleData is null.
                        val added = if (eventType == 3) {
                            val birthday = singleData?.getAsString("birthday_profile_value")
                            if (!birthday.isNullOrEmpty()) {
                                false
                            } else {
                                val values = ContentValues()
                                values.put("mimetype", "vnd.android.cursor.item/contact_event")
                                values.put("data1", date)
                                values.put("data2", eventType)
                                values.put("data3", label)
                                values.put("data15", hidden)
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                Logger2.info("ProfileModel-Backup", "has birthday backup data")
                                true
                            }
                        } else if (multiData == null) {
                            false
                        } else {
                            // Other events are compared with category 4 entries by the start date
                            // string only, so a different label or type with the same date is not
                            // added.
                            val events = multiData.filter { it.getAsInteger("category") == 4 }
                            if (events.any { date == it.getAsString("value") }) {
                                false
                            } else {
                                val values = ContentValues()
                                values.put("mimetype", "vnd.android.cursor.item/contact_event")
                                values.put("data1", date)
                                values.put("data2", eventType)
                                values.put("data3", label)
                                values.put("data15", hidden)
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                Logger2.info("ProfileModel-Backup", "has event backup data")
                                true
                            }
                        }
                        hasBackupData = hasBackupData or added
                    }
                    is WebsiteDataItem -> {
                        val url = item.values.getAsString("data1")
                        // Empty or null URLs and a null multi list skip the row. Otherwise the URL
                        // is matched exactly against category 3 entries.
                        val added = if (url == null || TextUtils.isEmpty(url) || multiData == null) {
                            false
                        } else {
                            val websites = multiData.filter { it.getAsInteger("category") == 3 }
                            if (websites.any { url == it.getAsString("value") }) {
                                false
                            } else {
                                val values = ContentValues()
                                values.put("mimetype", "vnd.android.cursor.item/website")
                                values.put("data1", url)
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                Logger2.info("ProfileModel-Backup", "has website backup data")
                                true
                            }
                        }
                        hasBackupData = hasBackupData or added
                    }
                    else -> continue
                }
                // This is reached for every recognised type, whether or not a row was added, which
                // later decides if the background task runs.
                hasDataItems = true
            }
            val profileCardModel = profileModel.profileCardModel
            var hasAccountProfileCard = false
            // Any failure while requesting the profile card is logged and treated as having no
            // card.
            if (profileCardModel.isProfileCardEnabled()) {
                var card: ContentValues?
                try {
                    card = profileCardModel.requestProfileCard().await() as ContentValues?
                } catch (e: Throwable) {
                    ErrorLog.logFailure("Request profile card: Failed: ", "ProfileModel", e)
                    card = null
                }
                DebugLog.logFlag("hasSAProfileCard ", "ProfileModel", card != null)
                hasAccountProfileCard = card != null
            }
            // Profile card rows are only backed up when no account profile card is available
            if (!hasAccountProfileCard) {
                // Unlike the loop above, this loop walks every raw contact, looking for profile
                // card rows.
                for (contact in detail.getRawContacts()) {
                    for (item in contact.getDataItems(false)) {
                        if ("vnd.sec.cursor.item/profile_card" == item.getMimeType()) {
                            val cardItem = item as ProfileCardDataItem
                            val cardValues = cardItem.values
                            val values = ContentValues()
                            val cardData = ProfileCardData.fromDataItem(cardItem, true)
                            // A card is copied, _id included, only when its long value is 0 and it
                            // has a background URI or thumbnail. Every profile card item sets
                            // hasDataItems, even when it is not copied.
                            val added = if (cardItem.getLongValue() == 0L && (cardData.bgUri != null || cardData.thumbnail != null)) {
                                values.put("_id", cardItem.getId())
                                values.put("mimetype", "vnd.sec.cursor.item/profile_card")
                                values.put("data1", cardItem.getData1())
                                values.put("data2", cardValues.getAsString("data2"))
                                values.put("data3", cardValues.getAsString("data3"))
                                values.put("data14", cardValues.getAsString("data14"))
                                values.put("data15", cardValues.getAsByteArray("data15"))
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                true
                            } else {
                                false
                            }
                            hasBackupData = hasBackupData or added
                            hasDataItems = true
                        }
                    }
                }
            }
            val photoUri = detail.photoUri
            if (photoUri != null) {
                // Photo bytes are attached only if ProfileBinder.hasBytes accepts them.
                val photoBytes = (helper.photoSource as PhotoDataSource).loadPhotoBytes(photoUri)
                if (ProfileBinder.hasBytes(photoBytes)) {
                    backupData.photo = photoBytes
                    Logger2.info("ProfileModel-Backup", "has photo backup data")
                    hasPhoto = true
                }
            }
        }
        // The saved photo is read even when the detail did not load, because the branch below
        // depends on it.
        val savedPhoto = profileModel.getPhoto()
        // There is no backup when no row was added and either no photo was attached or a saved
        // photo already exists. Example: no rows, a photo loaded and an empty saved photo leads to
        // the else branch, where the backup consists of the photo alone.
        if (!hasBackupData && (!hasPhoto || ProfileBinder.hasBytes(savedPhoto))) {
            backupData.isExistBackupData = false
            Logger2.info("ProfileModel-Backup", "getBackupProfileData setExistBackupProfile false")
            settingsStore.putBoolean("is_exist_backup_profile", false)
            // The background task is started only when items were seen and the detail is still
            // loaded.
            if (hasDataItems && detail.isLoaded()) {
                val runnable = ContactDetailRunnable(false, profileModel)
                BackgroundTask(2, runnable).start()
            }
        } else {
            // The previous CRC defaults to 0 when none is stored, so the first backup always
            // differs from it.
            val previousCrc = settingsStore.getLong(0L, "backup_profile_crc32")
            val crc = CRC32()
            // The photo bytes are fed in first, then each data item through IndexedConsumer
            // sharing the same CRC32. The order of dataItems therefore affects the value.
            if (ProfileBinder.hasBytes(backupData.photo)) {
                crc.update(backupData.photo!!)
            }
            if (dataItems.size > 0) {
                dataItems.forEach(IndexedConsumer(7, crc))
            }
            Logger2.info("ProfileModel-Backup", "getCRC32 : " + crc.value)
            val value = crc.value
            Logger2.info("ProfileModel-Backup", "previousCRC32 : $previousCrc, newCRC32 : $value")
            // The restore popup flag is only ever set here, never cleared, so an unchanged CRC
            // leaves it as it was.
            if (previousCrc != value) {
                settingsStore.putBoolean("show_profile_restore_popup", true)
            }
            backupData.isExistBackupData = true
            Logger2.info("ProfileModel-Backup", "getBackupProfileData setExistBackupProfile true")
            settingsStore.putBoolean("is_exist_backup_profile", true)
            // The new CRC is stored so the next call compares against this backup.
            settingsStore.putLong(value, "backup_profile_crc32")
            // A saved photo causes the photo to be dropped from the result after it has already
            // been counted in the CRC.
            if (ProfileBinder.hasBytes(savedPhoto)) {
                backupData.photo = null
            }
        }
        return backupData
    }

    /**
     * Chooses the job by taskId and returns its result, or null for any id not listed. A payload
     * of the wrong type for its id throws ClassCastException.
     */
    fun run(): Any? {
        return when (taskId) {
            1 -> ContactListQueryBuilder.parse(payload as ByteArrayInputStream, null)
            0 -> {
                // The query runs on the shared lazy SearchContext rather than the payload, with a
                // null request text sent as an empty string.
                val searchContextHolder = payload as SearchContextHolder
                val searchContext = SharedLazy.instance.value as SearchContext
                val text = searchContextHolder.request.text
                searchContext.query(text ?: "", false)
            }
            10 -> (payload as TaskResult).complete(3)
            13 -> {
                val viewStateHolder = payload as b1_2
                // Returns the profile lookup URI when a profile exists or the holder's G0()
                // returns true, and null otherwise.
                if ((viewStateHolder.c as ProfileModel).hasProfile() || viewStateHolder.G0()) {
                    ContactsContract.Contacts.getLookupUri(0L, "profile")
                } else {
                    null
                }
            }
            18 -> getBackupProfileData()
            19 -> {
                val contactListUiModel = payload as ContactListUiModel
                val simModel = contactListUiModel.accountTypeProvider.get() as AccountTypeModel
                // Each scan holds the model's lock and picks the first account whose type matches
                // case-insensitively.
                val simAccount: AccountInfo? = synchronized(simModel) {
                    simModel.getAccounts().firstOrNull { "vnd.sec.contact.sim".equals(it.accountType, ignoreCase = true) }
                }
                val sim2Model = contactListUiModel.accountTypeProvider.get() as AccountTypeModel
                val sim2Account: AccountInfo? = synchronized(sim2Model) {
                    sim2Model.getAccounts().firstOrNull { "vnd.sec.contact.sim2".equals(it.accountType, ignoreCase = true) }
                }
                // Emits one two-element list in SIM then SIM2 order, and either entry may be null.
                Flowable.just(arrayOf(simAccount, sim2Account).toList())
            }
            // Yields true only when the search state's mode value equals 1.
            20 -> (payload as BelveRoPresenter2Holder).presenter.model.getSearchState().mode.getValue() == 1
            24 -> {
                val migrationDataSource = (payload as BackgroundHolder).dataSource
                var count = 0
                try {
                    // Counts raw contacts whose sec_call_background column is not null, projecting
                    // only _id. A null cursor or any thrown error leaves the count at 0, and use
                    // closes the cursor.
                    val cursor = migrationDataSource.resolver.query(
                        ContactsContract.RawContacts.CONTENT_URI, arrayOf("_id"),
                        "sec_call_background NOT NULL", null, null
                    )
                    if (cursor != null) {
                        count = cursor.use { it.count }
                    }
                } catch (e: Throwable) {
                    ErrorLog.logFailure("Cannot get number of raw contact: ", "CallBackgroundMigrationDataSource", e)
                }
                count
            }
            25 -> {
                val searchSource = (payload as ContactSearchSourceHolder).searchSource
                // Yields false when the search source's context is disabled or the source is
                // unavailable, and true otherwise.
                if (ViewUtils.isDisabled(searchSource.context) || !searchSource.isAvailable()) false else true
            }
            else -> null
        }
    }
}
