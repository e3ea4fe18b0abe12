/*
 * Gathers statistics about contacts, call logs, the user's own profile, accounts, groups, settings
 * and widgets, and stores each as a named value in the report preference store reached through
 * reportDataSource.dataSource. Each public report method queries content providers or one of the
 * injected data sources. It reduces the result to a flag, count, two-decimal ratio or label, and
 * writes it either with its own edit() and apply() or through a setter of reportDataSource. Most
 * queries catch their own exceptions and fall back to 0, false or no write, so one failing source
 * does not stop the rest of a report. sendQuickStatusLog reads back a fixed list of keys by their
 * stored type and sends the ones present through UsageReporterSdk, so it only reports what earlier
 * report calls have stored.
 */
package app.contacts.flow

import android.accounts.Account
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.text.TextUtils
import app.calldata.BaseCallLog
import app.calllog3.CallLogsBundle
import app.calllog3.CallLogDataSource
import app.calllog.memo.MemoDataSource
import app.Logger2
import app.common.PackageManagerUtil
import account3.AccountInfo as AccountEntry
import app.contacts.account.AccountUtils
import accounttype.model.AccountTypeModel
import accounttype.model.AccountTypeModel as AccountTypeModelImpl
import app.contacts.duplicate.DuplicateDataSource
import app.contacts.duplicate.DuplicateDataSource as DuplicateDataSourceImpl
import dialer.contacts.ContactListDataSource
import app.contacts.prefs.PreferenceWrapper
import app.contacts.source.ContactCountCallable
import dialer.contacts.ContactListDataSource as ContactsRepository
import app.contacts.list.ContactListFilterModel as FilterRequest
import app.data.constants.CallLogContract as CallsUris
import app.data.constants.ContactsUris as GroupsUris
import app.dialer.data.BackupPreferenceModel
import app.dialer.data.DialerPreferenceModel
import app.dialer.data.PreferenceModel
import app.encoding.MapEncoder
import app.settings.SettingModel
import app.settings.SettingModel as SettingModelImpl
import app.projection.ContactProjections as GroupProjection
import app.group.data.AccountFilter
import app.group.data.GroupCursorMapper
import app.group.data.GroupDataSource
import app.group.data.GroupFilter
import app.group.data.GroupCursorMapper as GroupRowMapper
import app.places.PlacesActionHandler as PlusAccountPredicate
import app.profile3.ProfileDataSource
import profile.cache.ProfileCacheDataSource as ProfilePhotoSource
import app.profile5.ProfileDataSource as SamsungProfileDataSource
import app.profile4.SAProfileData as ProfileDetails
import app.profilecard2.ProfileCardDataSource as ProfileCardSource
import app.profilecard2.ProfileCardDataSource as ProfileCardSourceImpl
import io.reactivex.rxjava3.core.Single
import rxsource.DeferredSource as CallableSingle
import app.text.DebugLog
import analytics.UsageReporterSdk
import app.usage.UsageReportDataSource
import app.regex.StringUtils
import logging.LogUtils as ErrorLog
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.ContactListFilter
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.model.data.ProfileContact
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/** usage report model */
class UsageReportModel(
    @JvmField
    val reportDataSource: UsageReportDataSource,
    val groupDataSource: GroupDataSource,
    val profileDataSource: ProfileDataSource,
    val samsungProfileSource: SamsungProfileDataSource,
    val contactQuery: ContactListDataSource,
    val preferences: PreferenceModel,
    @JvmField
    val defaultPreferences: BackupPreferenceModel,
    @JvmField
    val settingsSource: SettingModel,
    @JvmField
    val callLogDataSource: CallLogDataSource,
    val photoIdProvider: ProfilePhotoSource,
    val accountManager: AccountTypeModel,
    val contactsRepository: ContactsRepository,
    val drawerFilterSource: FilterRequest,
    @JvmField
    val keypadPreferences: DialerPreferenceModel,
    @JvmField
    val duplicateDataSource: DuplicateDataSource,
    val memoDataSource: MemoDataSource,
    val profileCardSource: ProfileCardSource
) : UsageReporter {

    var reportInProgress = false
    /**
     * Taken from Logger2 once, at construction; the app version and widget reports use it for the
     * package manager, the package name and AppWidgetManager.
     */
    val context: Context = Logger2.getContext()

    init {
        // The model built last is the one the usage report jobs use.
        UsageReporter.register(this)
    }

    /**
     * Stores the day of the oldest call-log row under Oldest_log_date. The prefix is FULL_ when
     * the query returned at least 2000 rows and NOTFULL_ otherwise, so 1999 rows give NOTFULL_
     * followed by the yyyyMMdd day. Rows are sorted by date ascending, so the first row is the
     * oldest. When the query throws, returns no cursor or has no rows, oldest stays null and
     * nothing is written, so an earlier value remains.
     */
    fun reportOldestLogDate() {
        // Every log counts here: voicemail and blocked calls included, unified (uuid) rows too, no SIM filter.
        val callLogsBundle = CallLogsBundle(null, null, true, false, true, true)
        var size = 0L
        var oldest: BaseCallLog? = null
        try {
            this.callLogDataSource.getAllCallLogs(null, "date ASC", callLogsBundle)?.use { logs ->
                val cursor = logs.cursor
                size = cursor.count.toLong()
                // getTypedData reads the row at the current position, so the cursor must be on the
                // first row before it is called.
                if (cursor.moveToFirst()) {
                    oldest = logs.getTypedData() as BaseCallLog
                }
            }
        } catch (ex: Throwable) {
            Logger2.error("UsageReportModel", "Report error: $ex")
        }
        oldest?.let {
            // Formatting with Locale.US keeps the digits ASCII whatever the device locale; Date
            // takes the log's date as epoch milliseconds.
            val dateText = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(it.date))
            val reportDataSource = this.reportDataSource
            if (size >= 2000L) {
                val value = StringUtils.concat("FULL_", dateText)
                with((reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
                    editor.putString("Oldest_log_date", value)
                    apply()
                }
            } else {
                val value = StringUtils.concat("NOTFULL_", dateText)
                with((reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
                    editor.putString("Oldest_log_date", value)
                    apply()
                }
            }
        }
    }

    /**
     * For each contact field, stores the share of all contacts that have it as a fraction rounded
     * to two decimals, although the keys say percentage. For example, 37 contacts with a field out
     * of 120 give 37/120*100 = 30.83, which rounds to 31 and divides back to 0.31. Counts come
     * from countContactsFromDataUri or countContactsByType of reportDataSource, except the memo
     * count, which is taken here. Each value is written with its own edit and apply.
     */
    fun reportFieldPercentages() {
        val reportDataSource = this.reportDataSource
        val totalCount = reportDataSource.countContactsByType("total")
        // Returning on a zero or negative total keeps every division below from dividing by zero;
        // nothing is written then, so the previous values remain.
        if (totalCount <= 0) return
        val totalFloat = totalCount.toFloat()
        val provider = reportDataSource.dataSource

        // Math.round on a Float gives an Int, so dividing it by 100.0f yields a Float with at most
        // two decimals, within float precision.
        val namePercentage = Math.round(reportDataSource.countContactsFromDataUri("vnd.android.cursor.item/name") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("name_percentage", namePercentage)
            apply()
        }
        val numberPercentage = Math.round(reportDataSource.countContactsByType("number") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("number_percentage", numberPercentage)
            apply()
        }
        val workPercentage = Math.round(reportDataSource.countContactsFromDataUri("vnd.android.cursor.item/organization") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("work_percentage", workPercentage)
            apply()
        }
        val emailPercentage = Math.round(reportDataSource.countContactsByType("email") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("Email_percentage", emailPercentage)
            apply()
        }
        val groupPercentage = Math.round(reportDataSource.countContactsFromDataUri("vnd.android.cursor.item/group_membership") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("group_percentage", groupPercentage)
            apply()
        }
        val addressPercentage = Math.round(reportDataSource.countContactsFromDataUri("vnd.android.cursor.item/postal-address_v2") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("address_percentage", addressPercentage)
            apply()
        }
        val eventPercentage = Math.round(reportDataSource.countContactsFromDataUri("vnd.android.cursor.item/contact_event") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("important_date_percentage", eventPercentage)
            apply()
        }
        val relationPercentage = Math.round(reportDataSource.countContactsFromDataUri("vnd.android.cursor.item/relation") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("relationship_percentage", relationPercentage)
            apply()
        }
        // The memo count is built by hand: note rows whose data1 is non-empty are reduced to
        // distinct contact ids, so a contact with several notes counts once.
        val projection = arrayOf("_id", "data1", "contact_id")
        val contactDataUri = ContactsContract.Data.CONTENT_URI
        val mimeType = arrayOf("vnd.android.cursor.item/note")
        val contactList = HashSet<Int>()
        // -1 marks a failed note query
        val memoCount = try {
            reportDataSource.contentResolver.query(contactDataUri, projection, "mimetype = ?", mimeType, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // In this projection column 1 is data1 and column 2 is contact_id.
                    if (!TextUtils.isEmpty(cursor.getString(1))) {
                        contactList.add(cursor.getInt(2))
                    }
                }
            }
            // A null cursor leaves the set empty, which gives 0 rather than the failure value.
            contactList.size
        } catch (ex: Exception) {
            Logger2.exception(ex, "UsageReportDataSource", "getContactsCountForNoteData Exception:")
            -1
        }
        // A failed note query skips the write, so memo_percentage keeps whatever was stored
        // before.
        if (memoCount >= 0) {
            val memoPercentage = Math.round(memoCount / totalFloat * 100.0f) / 100.0f
            with((provider.get() as PreferenceWrapper).edit()) {
                editor.putFloat("memo_percentage", memoPercentage)
                apply()
            }
        }
        val websitePercentage = Math.round(reportDataSource.countContactsFromDataUri("vnd.android.cursor.item/website") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("website_percentage", websitePercentage)
            apply()
        }
        val messengerPercentage = Math.round(reportDataSource.countContactsFromDataUri("vnd.android.cursor.item/im") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("messenger_percentage", messengerPercentage)
            apply()
        }
        val ringtonePercentage = Math.round(reportDataSource.countContactsByType("ringtone") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("ringtone_percentage", ringtonePercentage)
            apply()
        }
        val vibrationPercentage = Math.round(reportDataSource.countContactsByType("vibration") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("vibration_percentage", vibrationPercentage)
            apply()
        }
        val callBackgroundPercentage = Math.round(reportDataSource.countContactsByType("callbg") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("callbg_percentage", callBackgroundPercentage)
            apply()
        }
        val profileCardPercentage = Math.round(reportDataSource.countContactsByType("profilecard") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("profilecard_percentage", profileCardPercentage)
            apply()
        }
        val photoPercentage = Math.round(reportDataSource.countContactsFromDataUri("vnd.android.cursor.item/photo") / totalFloat * 100.0f) / 100.0f
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("photo_percentage", photoPercentage)
            apply()
        }
        // getPhoneNumberRatio takes the phone type code, with 1 home, 2 mobile and 3 work as in
        // ContactsContract phone types. Its result is stored as it comes, without the two-decimal
        // rounding used above.
        val mobilePercentage = reportDataSource.getPhoneNumberRatio(2)
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("mobile_number_type_percentage", mobilePercentage)
            apply()
        }
        val workNumberPercentage = reportDataSource.getPhoneNumberRatio(3)
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("work_number_type_percentage", workNumberPercentage)
            apply()
        }
        val homePercentage = reportDataSource.getPhoneNumberRatio(1)
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("home_number_type_percentage", homePercentage)
            apply()
        }
        // The etc share is whatever the three ratios leave of 1: with 0.6, 0.25 and 0.1 it is
        // 0.05, subject to float rounding. It is derived rather than queried, so it depends on the
        // three values just read.
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putFloat("etc_number_type_percentage", 1.0f - (mobilePercentage + workNumberPercentage + homePercentage))
            apply()
        }
    }

    /**
     * Records whether the user has profile cards and which background the chosen card uses.
     * needToLogProfilePhoto must not be null, because it is unwrapped with !!; both callers in
     * this class pass true when the profile has no photo. The state given to setProfileCardState
     * combines that flag with whether any card exists. True with no cards gives 4, false with no
     * cards gives 1, true with cards gives 2, and false with cards gives 3.
     */
    fun reportProfileCard(needToLogProfilePhoto: Boolean?) {
        Logger2.info("UsageReportModel", "reportProfileCard : $needToLogProfilePhoto")
        val valuesList = this.profileDataSource.getProfileCards()
        val isClearProfileCard = valuesList.isEmpty()
        val reportDataSource = this.reportDataSource
        with((reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
            // The wrapper's putInt takes the value first and the key second, the reverse of
            // SharedPreferences.Editor; the value is 2 when there are no cards and 1 otherwise.
            putInt(if (isClearProfileCard) 2 else 1, "profile card option")
            apply()
        }
        if (needToLogProfilePhoto!! && valuesList.isEmpty()) {
            reportDataSource.setProfileCardState(4)
        } else if (!needToLogProfilePhoto && valuesList.isEmpty()) {
            reportDataSource.setProfileCardState(1)
        } else if (needToLogProfilePhoto) {
            reportDataSource.setProfileCardState(2)
        } else {
            reportDataSource.setProfileCardState(3)
        }

        // The card used is the first one ProfilePredicate(3) accepts, falling back to the first
        // card in the list. With no cards, data is null and no type is written.
        val data = if (!valuesList.isEmpty()) ProfileCardData.fromContentValue(valuesList.stream().filter(ProfilePredicate(3)).findFirst().orElse(valuesList[0]) as android.content.ContentValues, true) else null
        if (data != null) {
            // Gallery and history backgrounds share one branch and are told apart only by image or
            // video type. The other sources map to fixed labels, and a source outside the listed
            // ones writes no type, which leaves the previous type stored.
            if (data.bgSource !== ProfileCardData.BackgroundSource.GALLERY && data.bgSource !== ProfileCardData.BackgroundSource.HISTORY) {
                if (data.bgSource === ProfileCardData.BackgroundSource.CAMERA) {
                    reportDataSource.setProfileCardType("camera")
                } else if (data.bgSource === ProfileCardData.BackgroundSource.AR_EMOJI) {
                    if (data.type === ProfileCardData.BackgroundType.Image) {
                        reportDataSource.setProfileCardType("ar_emoji_image")
                    } else {
                        reportDataSource.setProfileCardType("ar_emoji_video")
                    }
                } else if (data.bgSource === ProfileCardData.BackgroundSource.GEN_PORTRAIT) {
                    reportDataSource.setProfileCardType("gen_portrait")
                } else {
                    when (data.bgSource) {
                        // All nine preload backgrounds report the same label, color.
                        ProfileCardData.BackgroundSource.PRELOAD_1, ProfileCardData.BackgroundSource.PRELOAD_2, ProfileCardData.BackgroundSource.PRELOAD_3, ProfileCardData.BackgroundSource.PRELOAD_4, ProfileCardData.BackgroundSource.PRELOAD_5, ProfileCardData.BackgroundSource.PRELOAD_6, ProfileCardData.BackgroundSource.PRELOAD_7, ProfileCardData.BackgroundSource.PRELOAD_8, ProfileCardData.BackgroundSource.PRELOAD_9 -> {
                            reportDataSource.setProfileCardType("color")
                        }
                        else -> {
                        }
                    }
                }
            } else if (data.type === ProfileCardData.BackgroundType.Image) {
                reportDataSource.setProfileCardType("gallery_image")
            } else {
                reportDataSource.setProfileCardType("gallery_video")
            }
        }
    }

    /**
     * Records which fields the user's own profile fills in, then the personal info statuses, the
     * emergency and relation flags, a few sharing settings and the profile card count. Profile
     * fields come from samsungProfileSource when hasElsaNor() is true and its version is at least
     * 1.1, and from the contacts profile otherwise. Both paths write the same keys and end by
     * calling reportProfileCard. Several keys are written only when their query yields a value, so
     * an earlier stored value survives otherwise.
     */
    fun reportProfileStatus() {
        val hasSamsungProfile = this.accountManager.hasElsaNor()
        val profileDataSource = this.profileDataSource
        val settingsSource = this.settingsSource
        val reportDataSource = this.reportDataSource
        // The Samsung account profile is used from version 1.1 on; otherwise the contacts profile is read
        var reportedFromSamsungProfile = false
        if (hasSamsungProfile) {
            val samsungProfileSource = this.samsungProfileSource
            val version = samsungProfileSource.version
            Logger2.info("ProfileModel-SA-DataSource", "getVersion : $version")
            if (version >= 1.1f) {
                // The display name is fetched in the order chosen in settings; only whether it is
                // empty is stored.
                val hasName = !TextUtils.isEmpty(samsungProfileSource.getDisplayName(settingsSource.displayOrder))
                with((reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
                    putBoolean("profile_name", hasName)
                    apply()
                }
                val profileName = samsungProfileSource.getName()
                val hasPhoneticName = profileName != null &&
                        (!TextUtils.isEmpty(profileName.phoneticGivenName) || !TextUtils.isEmpty(profileName.phoneticMiddleName) || !TextUtils.isEmpty(profileName.phoneticFamilyName))
                val provider = reportDataSource.dataSource
                (provider.get() as PreferenceWrapper).putBoolean2("profile_phoenetic_name", hasPhoneticName)
                val organizationProjection = arrayOf("profile_company", "profile_department", "profile_title")
                // Company, department and title come from one row of PROFILE_SINGLE_URI. An empty
                // result, a missing cursor and a failing query all turn into three empty strings,
                // which count as no organization.
                val organization = try {
                    samsungProfileSource.resolver.query(SamsungProfileDataSource.PROFILE_SINGLE_URI, organizationProjection, null, null, null)?.use { cursor ->
                        if (cursor.count == 0 || !cursor.moveToFirst()) {
                            null
                        } else {
                            Triple(cursor.getString(cursor.getColumnIndexOrThrow("profile_company")),
                                    cursor.getString(cursor.getColumnIndexOrThrow("profile_department")),
                                    cursor.getString(cursor.getColumnIndexOrThrow("profile_title")))
                        }
                    } ?: Triple<String?, String?, String?>("", "", "")
                } catch (ex: Exception) {
                    ErrorLog.logException(ex, StringBuilder("getCompany "), "ProfileModel-SA-DataSource")
                    Triple<String?, String?, String?>("", "", "")
                }
                val hasOrganization = !TextUtils.isEmpty(organization.first) || !TextUtils.isEmpty(organization.second) ||
                        !TextUtils.isEmpty(organization.third)
                with((provider.get() as PreferenceWrapper).edit()) {
                    putBoolean("profile_organization", hasOrganization)
                    apply()
                }
                val phones = ArrayList<app.profile4.TextHolder>()
                val emails = ArrayList<app.profile4.TextHolder>()
                val websites = ArrayList<app.profile4.TextHolder>()
                val events = ArrayList<app.profile4.TextHolder>()
                // getMultiItems fills the lists held by details, so the lists are read only after
                // that call; the messenger list is read back later through details.messengerList.
                val details = ProfileDetails(ArrayList(), phones, emails, websites, events)
                samsungProfileSource.getMultiItems(details)
                // profile_phone is written only when there is at least one phone, so with none the
                // earlier count stays stored. profile_email is always written, 0 included.
                if (phones.size > 0) {
                    val phoneCount = phones.size
                    (provider.get() as PreferenceWrapper).putInt2(phoneCount, "profile_phone")
                }
                val emailCount = emails.size
                with((provider.get() as PreferenceWrapper).edit()) {
                    putInt(emailCount, "profile_email")
                    apply()
                }
                with((provider.get() as PreferenceWrapper).edit()) {
                    // On this path the address flag is written as false whatever the profile
                    // holds.
                    putBoolean("profile_address", false)
                    apply()
                }
                val hasWebsite = websites.size > 0
                with((provider.get() as PreferenceWrapper).edit()) {
                    putBoolean("profile_website", hasWebsite)
                    apply()
                }
                // The event kinds are tested with ProfilePredicate(0), (1) and (2) on the event
                // list, while the birthday is read on its own from the birthday_profile_value
                // column.
                val hasCustomEvent = events.stream().anyMatch(ProfilePredicate(0))
                with((provider.get() as PreferenceWrapper).edit()) {
                    putBoolean("profile_event_custom", hasCustomEvent)
                    apply()
                }
                val hasAnniversary = events.stream().anyMatch(ProfilePredicate(1))
                (provider.get() as PreferenceWrapper).putBoolean2("profile_event_anniversary", hasAnniversary)
                val birthdayProjection = arrayOf("birthday_profile_value")
                val hasBirthday = try {
                    samsungProfileSource.resolver.query(SamsungProfileDataSource.PROFILE_SINGLE_URI, birthdayProjection, null, null, null)?.use { cursor ->
                        if (cursor.count == 0 || !cursor.moveToFirst()) {
                            false
                        } else {
                            !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndexOrThrow("birthday_profile_value")))
                        }
                    } ?: false
                } catch (ex: Exception) {
                    ErrorLog.logException(ex, StringBuilder("hasBirthDay "), "ProfileModel-SA-DataSource")
                    false
                }
                (provider.get() as PreferenceWrapper).putBoolean2("profile_event_birthday", hasBirthday)
                val hasOtherEvent = details.eventList.stream().anyMatch(ProfilePredicate(2))
                (provider.get() as PreferenceWrapper).putBoolean2("profile_event_other", hasOtherEvent)
                val noteProjection = arrayOf("profile_note")
                val hasNote = try {
                    samsungProfileSource.resolver.query(SamsungProfileDataSource.PROFILE_SINGLE_URI, noteProjection, null, null, null)?.use { cursor ->
                        if (cursor.count == 0 || !cursor.moveToFirst()) {
                            false
                        } else {
                            !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndexOrThrow("profile_note")))
                        }
                    } ?: false
                } catch (ex: Exception) {
                    ErrorLog.logException(ex, StringBuilder("hasNote "), "ProfileModel-SA-DataSource")
                    false
                }
                (provider.get() as PreferenceWrapper).putBoolean2("profile_note", hasNote)
                val hasMessenger = details.messengerList.size > 0
                (provider.get() as PreferenceWrapper).putBoolean2("profile_MessengerAccount", hasMessenger)
                val hasNickname = profileName != null && !TextUtils.isEmpty(profileName.nickName)
                (provider.get() as PreferenceWrapper).putBoolean2("profile_nickname", hasNickname)
                val photoSource = this.photoIdProvider
                // A photo id below 1 is stored as 0, so every id up to 0 means no photo. The same
                // test decides the photo state and the flag passed to reportProfileCard.
                val photoId = if (photoSource.queryPhotoId() < 1L) 0L else photoSource.queryPhotoId()
                reportDataSource.setProfilePhotoId(photoId)
                Logger2.info("UsageReportModel", "Photo Id: " + photoSource.queryPhotoId())
                reportDataSource.setProfilePhotoState(if (photoSource.queryPhotoId() > 0L) 1 else 0)
                reportProfileCard(photoSource.queryPhotoId() <= 0L)
                // Setting this flag stops the contacts-profile path below from running and writing
                // the same keys a second time.
                reportedFromSamsungProfile = true
            }
        }
        if (!reportedFromSamsungProfile) {
            var messengerAccount: String? = ""
            val profileProjection = arrayOf("_id", "display_name", "photo_id", "photo_uri", "lookup")
            val profileUri = ContactsContract.Profile.CONTENT_URI
            // The profile cursor is closed by use. Any row count other than exactly 1 gives no
            // profile, and then the name, organization and photo are reported as absent.
            val profileCursor = profileDataSource.resolver.query(profileUri, profileProjection, null, null, null)
            var nickname: String? = null
            val profile: ProfileContact? = profileCursor?.use { cursor ->
                if (cursor.count != 1) {
                    null
                } else {
                    cursor.moveToNext()
                    val contact = ProfileContact()
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                    val displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"))
                    val photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
                    val photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_uri"))
                    val lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
                    contact.id = id
                    contact.displayName = displayName
                    contact.photoId = photoId
                    contact.photoUri = photoUri
                    contact.lookupKey = lookupKey
                    contact.isProfile = true
                    contact
                }
            }
            val hasName = profile != null && !TextUtils.isEmpty(profile.displayName)
            with((reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
                putBoolean("profile_name", hasName)
                apply()
            }
            val phoneticUri = ProfileDataSource.getProfileDataUri()
            val phoneticNames = ArrayList<String?>()
            try {
                profileDataSource.resolver.query(phoneticUri, null, "mimetype = ?",
                        arrayOf("vnd.android.cursor.item/name"), null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // data7, data8 and data9 of the name row hold the phonetic given, middle
                        // and family names, as in ContactsContract.CommonDataKinds.StructuredName.
                        phoneticNames.add(cursor.getString(cursor.getColumnIndexOrThrow("data7")))
                        phoneticNames.add(cursor.getString(cursor.getColumnIndexOrThrow("data8")))
                        phoneticNames.add(cursor.getString(cursor.getColumnIndexOrThrow("data9")))
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // This is true only when at least one of the three phonetic columns holds text.
            val hasPhoneticName = phoneticNames.any { !TextUtils.isEmpty(it) }
            val provider = reportDataSource.dataSource
            (provider.get() as PreferenceWrapper).putBoolean2("profile_phoenetic_name", hasPhoneticName)
            var company: String? = null
            try {
                profileDataSource.resolver.query(ProfileDataSource.getProfileDataUri(), null, "mimetype = ?",
                        arrayOf("vnd.android.cursor.item/organization"), null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        company = cursor.getString(cursor.getColumnIndexOrThrow("data1"))
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // The organization needs both a profile row and a non-empty data1, the company, in the
            // first organization row.
            val hasOrganization = profile != null && !TextUtils.isEmpty(company)
            with((provider.get() as PreferenceWrapper).edit()) {
                putBoolean("profile_organization", hasOrganization)
                apply()
            }
            // The phone count is queried twice, once for the test and once for the value. As on
            // the other path, nothing is written when it is 0.
            if (profileDataSource.countPhoneContacts() > 0) {
                val phoneCount = profileDataSource.countPhoneContacts()
                (provider.get() as PreferenceWrapper).putInt2(phoneCount, "profile_phone")
            }
            val emailUri = ProfileDataSource.getProfileDataUri()
            var emailCount = 0
            try {
                val cursor = profileDataSource.resolver.query(emailUri, null, "mimetype = ?",
                        arrayOf("vnd.android.cursor.item/email_v2"), null)
                if (cursor != null) {
                    cursor.use {
                        // Every email row of the profile counts, empty ones included. A failing
                        // query leaves 0, which is still written.
                        emailCount = it.count
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            (provider.get() as PreferenceWrapper).putInt2(emailCount, "profile_email")
            val hasAddress = profile != null && !TextUtils.isEmpty(null)
            with((provider.get() as PreferenceWrapper).edit()) {
                putBoolean("profile_address", hasAddress)
                apply()
            }
            val websiteUri = ProfileDataSource.getProfileDataUri()
            var hasWebsite = false
            try {
                val cursor = profileDataSource.resolver.query(websiteUri, null, "mimetype = ?",
                        arrayOf("vnd.android.cursor.item/website"), null)
                if (cursor != null) {
                    cursor.use {
                        // Only the first website row is checked; later rows are ignored.
                        hasWebsite = if (it.moveToFirst()) {
                            !TextUtils.isEmpty(it.getString(it.getColumnIndexOrThrow("data1")))
                        } else {
                            false
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            with((provider.get() as PreferenceWrapper).edit()) {
                putBoolean("profile_website", hasWebsite)
                apply()
            }
            val eventUri = ProfileDataSource.getProfileDataUri()
            val eventTypes = HashSet<Int>()
            try {
                // The data2 values of all event rows are collected into a set, so each event type
                // is tested once below, however many rows there are.
                profileDataSource.resolver.query(eventUri, null, "mimetype = ?",
                        arrayOf("vnd.android.cursor.item/contact_event"), null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val eventType = cursor.getInt(cursor.getColumnIndexOrThrow("data2"))
                            if (!eventTypes.contains(eventType)) {
                                eventTypes.add(eventType)
                            }
                        } while (cursor.moveToNext())
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Event types follow ContactsContract.CommonDataKinds.Event: 0 is custom, 1
            // anniversary, 2 other and 3 birthday.
            val hasCustomEvent = eventTypes.contains(0)
            with((provider.get() as PreferenceWrapper).edit()) {
                putBoolean("profile_event_custom", hasCustomEvent)
                apply()
            }
            val hasAnniversary = eventTypes.contains(1)
            with((provider.get() as PreferenceWrapper).edit()) {
                putBoolean("profile_event_anniversary", hasAnniversary)
                apply()
            }
            val hasBirthday = eventTypes.contains(3)
            with((provider.get() as PreferenceWrapper).edit()) {
                putBoolean("profile_event_birthday", hasBirthday)
                apply()
            }
            val hasOtherEvent = eventTypes.contains(2)
            with((provider.get() as PreferenceWrapper).edit()) {
                putBoolean("profile_event_other", hasOtherEvent)
                apply()
            }
            val noteUri = ProfileDataSource.getProfileDataUri()
            var note: String? = null
            try {
                val cursor = profileDataSource.resolver.query(noteUri, null, "mimetype = ?",
                        arrayOf("vnd.android.cursor.item/note"), null)
                if (cursor != null) {
                    cursor.use {
                        note = if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("data1")) else null
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // note stays null when the query fails, returns no cursor or no rows, or the first
            // row's data1 is null. In that case profile_note is not written and the earlier value
            // stays.
            if (note != null) {
                val hasNote = !TextUtils.isEmpty(note)
                (provider.get() as PreferenceWrapper).putBoolean2("profile_note", hasNote)
            }
            // messengerAccount starts as an empty string, so a query with no rows still writes
            // false. A missing cursor, a failure, or a first row with null data1 each set it to
            // null and skip the write.
            val messengerUri = ProfileDataSource.getProfileDataUri()
            try {
                val cursor = profileDataSource.resolver.query(messengerUri, null, "mimetype = ?",
                        arrayOf("vnd.android.cursor.item/im"), null)
                if (cursor != null) {
                    cursor.use {
                        if (it.count != 0) {
                            messengerAccount = if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("data1")) else null
                        }
                    }
                } else {
                    messengerAccount = null
                }
            } catch (ex: Exception) {
                messengerAccount = null
                ex.printStackTrace()
            }
            if (messengerAccount != null) {
                val hasMessenger = !TextUtils.isEmpty(messengerAccount)
                (provider.get() as PreferenceWrapper).putBoolean2("profile_MessengerAccount", hasMessenger)
            }
            val nicknameUri = ProfileDataSource.getProfileDataUri()
            try {
                profileDataSource.resolver.query(nicknameUri, null, "mimetype = ?",
                        arrayOf("vnd.android.cursor.item/nickname"), null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        nickname = cursor.getString(cursor.getColumnIndexOrThrow("data1"))
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // nickname starts as null, so the flag is written only when the first nickname row has
            // a non-null data1.
            if (nickname != null) {
                val hasNickname = !TextUtils.isEmpty(nickname)
                (provider.get() as PreferenceWrapper).putBoolean2("profile_nickname", hasNickname)
            }
            // The stored photo id and the photo state follow the same rule as the other path: an
            // id below 1, or no profile at all, counts as no photo.
            if (profile != null && profile.photoId >= 1L) {
                reportDataSource.setProfilePhotoId(profile.photoId)
            } else {
                reportDataSource.setProfilePhotoId(0L)
            }
            if (profile != null && profile.photoId >= 1L) {
                reportDataSource.setProfilePhotoState(1)
            } else {
                reportDataSource.setProfilePhotoState(0)
            }
            reportProfileCard(profile == null || profile.photoId < 1L)
        }

        // Personal info statuses use 1 for present and 2 for absent, except birthday and
        // relationship. For those two, an empty value gives 1, and any other value gives its
        // position in a string array resource plus one, so a value not in the array gives -1 + 1 =
        // 0.
        val personalInfo = profileDataSource.getPersonalInfo()
        if (personalInfo != null) {
            reportDataSource.setPhoneNumberStatus(if (!TextUtils.isEmpty(personalInfo.phoneNumber)) 1 else 2)
            reportDataSource.setCompanyStatus(if (!TextUtils.isEmpty(personalInfo.company)) 1 else 2)
            reportDataSource.setNicknameStatus(if (!TextUtils.isEmpty(personalInfo.nickname)) 1 else 2)
            if (TextUtils.isEmpty(personalInfo.birthday)) {
                reportDataSource.setBirthdayStatus(1)
            } else {
                val birthdayKeys = Logger2.getContext().resources.getStringArray(2130903041)
                reportDataSource.setBirthdayStatus(Arrays.asList(*birthdayKeys).indexOf(personalInfo.birthday) + 1)
            }
            reportDataSource.setRingtoneStatus(if (!TextUtils.isEmpty(personalInfo.ringtone)) 1 else 2)
            // The email counts as present when any one of the three email fields is non-empty.
            if (TextUtils.isEmpty(personalInfo.email) && TextUtils.isEmpty(personalInfo.rawEmail) && TextUtils.isEmpty(personalInfo.displayEmail)) {
                reportDataSource.setEmailStatus(2)
            } else {
                reportDataSource.setEmailStatus(1)
            }
            reportDataSource.setAddressStatus(if (!TextUtils.isEmpty(personalInfo.address)) 1 else 2)
            if (TextUtils.isEmpty(personalInfo.relationship)) {
                reportDataSource.setRelationshipStatus(1)
            } else {
                val relationKeys = Logger2.getContext().resources.getStringArray(2130903054)
                reportDataSource.setRelationshipStatus(Arrays.asList(*relationKeys).indexOf(personalInfo.relationship) + 1)
            }
            reportDataSource.setMessengerStatus(if (!TextUtils.isEmpty(personalInfo.messengerId)) 1 else 2)
            reportDataSource.setNoteStatus(if (!TextUtils.isEmpty(personalInfo.note)) 1 else 2)
            reportDataSource.setPhoneticNameStatus(if (!TextUtils.isEmpty(personalInfo.phoneticName)) 1 else 2)
        } else {
            // Without personal info each status takes its absent value, with 1 for birthday and
            // relationship as for an empty value above.
            reportDataSource.setPhoneNumberStatus(2)
            reportDataSource.setCompanyStatus(2)
            reportDataSource.setNicknameStatus(2)
            reportDataSource.setBirthdayStatus(1)
            reportDataSource.setRingtoneStatus(2)
            reportDataSource.setEmailStatus(2)
            reportDataSource.setAddressStatus(2)
            reportDataSource.setRelationshipStatus(1)
            reportDataSource.setMessengerStatus(2)
            reportDataSource.setNoteStatus(2)
            reportDataSource.setPhoneticNameStatus(2)
        }
        // personalInfo is checked for null first, so hasEmergencyInfo is called only on an
        // existing object.
        val hasEmergencyInfo = personalInfo != null && personalInfo.hasEmergencyInfo()
        with((reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
            putBoolean("Myprofile_EMRinfo", hasEmergencyInfo)
            apply()
        }

        // The first pass looks for a profile relation with a non-empty display name. The second
        // pass, over plain relation rows of the profile, runs only when the first query
        // returned a cursor and found nothing.
        val profileRelationArgs = arrayOf("vnd.android.cursor.item/profile_relation")
        val profileRelationProjection = arrayOf("_id", "display_name")
        var hasRelationship = false
        var relationCursorMissing = false
        try {
            // Rows come sorted by _id, and the loop stops at the first row with a non-empty
            // display_name.
            val cursor = profileDataSource.resolver.query(ContactsContract.Data.CONTENT_URI, profileRelationProjection, "mimetype = ?", profileRelationArgs, "_id")
            if (cursor == null) {
                // A null cursor is remembered so the second pass is skipped. An exception leaves
                // both flags false and so lets the second pass run.
                relationCursorMissing = true
            } else {
                cursor.use {
                    it.moveToPosition(-1)
                    while (it.moveToNext()) {
                        if (!TextUtils.isEmpty(it.getString(it.getColumnIndexOrThrow("display_name")))) {
                            hasRelationship = true
                            break
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (!relationCursorMissing && !hasRelationship) {
            val relationArgs = arrayOf("vnd.android.cursor.item/relation")
            val relationProjection = arrayOf("raw_contact_id", "data1", "data2")
            try {
                profileDataSource.resolver.query(ProfileDataSource.getProfileDataUri(), relationProjection,
                        "mimetype = ?", relationArgs, "_id")?.use { cursor ->
                    cursor.moveToPosition(-1)
                    while (cursor.moveToNext()) {
                        // Column 1 is data1 in this projection.
                        if (!TextUtils.isEmpty(cursor.getString(1))) {
                            hasRelationship = true
                            break
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        val provider = reportDataSource.dataSource
        (provider.get() as PreferenceWrapper).putBoolean2("Myprofile_Relationship", hasRelationship)
        val settingModel = settingsSource as SettingModelImpl
        // Settings.Global.getInt falls back to the given default when the setting is absent, so an
        // unset medical info access counts as on (1) and an unset emergency sharing as off (0).
        // Both are stored as 1 for on and 2 for off.
        val medicalInfoAccess = Settings.Global.getInt(settingModel.store.contentResolver, "lock_screen_medical_info_access", 1) == 1
        with((provider.get() as PreferenceWrapper).edit()) {
            putInt(if (medicalInfoAccess) 1 else 2, "9029")
            apply()
        }
        val shareEmergencyInfo = Settings.Global.getInt(settingModel.store.contentResolver, "share_emergency_info_during_emergency_call", 0) == 1
        with((provider.get() as PreferenceWrapper).edit()) {
            putInt(if (shareEmergencyInfo) 1 else 2, "9041")
            apply()
        }
        val preferences = this.preferences
        // use_profile_sharing_on is read with default 0, the wrapper taking the default first. A
        // stored 1 is reported as 1, and anything else as 2.
        val profileSharingOn = preferences.getInt(0, "use_profile_sharing_on") == 1
        with((provider.get() as PreferenceWrapper).edit()) {
            putInt(if (profileSharingOn) 1 else 2, "9021")
            apply()
        }
        val profileCards = this.profileCardSource as ProfileCardSourceImpl
        // blockingGet waits on the calling thread for the card list; only its size is stored.
        val profileCardCount = (Single.fromCallable(ProfileCardQuery(11, profileCards)).blockingGet() as List<*>).size
        (provider.get() as PreferenceWrapper).putInt2(profileCardCount, "my profile card count")
        // disclosure_scope reads 1 when unset. A stored 0 is reported as 1, and every other value
        // as 2.
        val shareWith = if (preferences.getInt(1, "disclosure_scope") == 0) 1 else 2
        (provider.get() as PreferenceWrapper).putInt2(shareWith, "Profile card and picture sharing - Share with")
    }

    /**
     * Counts the data rows, of any mimetype, whose data2 value also appears as data2 of some
     * profile_relation row, and stores that row count under 9120. Rows read before a failing query
     * throws are still counted, and a null cursor gives 0.
     */
    fun reportRelationTypes() {
        val reportDataSource = this.reportDataSource
        val projection = arrayOf("data2", "_id")
        val contactDataUri = ContactsContract.Data.CONTENT_URI
        val relationTypes = ArrayList<Int>()
        try {
            reportDataSource.contentResolver.query(contactDataUri, projection,
                    "data2 in (SELECT data2 from view_data where mimetype='vnd.android.cursor.item/profile_relation')",
                    null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    relationTypes.add(cursor.getInt(cursor.getColumnIndexOrThrow("data2")))
                }
            }
        } catch (ex: Exception) {
            Logger2.exception(ex, "UsageReportDataSource", "getListOfAllRelationTypes().Exception")
        }
        val relationCount = relationTypes.size
        (reportDataSource.dataSource.get() as PreferenceWrapper).putInt2(relationCount, "9120")
    }

    fun reportSpeedDial() {
        val reportDataSource = this.reportDataSource
        val speedDialUri = Uri.parse("content://com.android.contacts/contacts/speeddial")
        // The client is released in finally whether or not the query throws. Without a client,
        // count stays 0 and both keys report no speed dial.
        val providerClient = reportDataSource.contentResolver.acquireContentProviderClient(speedDialUri)
        var count = 0
        if (providerClient != null) {
            try {
                val projection = arrayOf("key_number", "number", "display_name", "display_name_alt",
                        "photo_id", "raw_contact_id", "contact_id")
                providerClient.query(speedDialUri, projection, null, null, null)?.use { cursor ->
                    count = cursor.count
                }
            } catch (ex: Exception) {
                Logger2.error("UsageReportDataSource", "providerClient.query Exception : $ex")
            } finally {
                providerClient.close()
            }
        }
        // The flag and the count are written from the same count, so the flag is true exactly when
        // the stored count is positive.
        val hasSpeedDial = count > 0
        val provider = reportDataSource.dataSource
        with((provider.get() as PreferenceWrapper).edit()) {
            putBoolean("Speed dial numbers", hasSpeedDial)
            apply()
        }
        (provider.get() as PreferenceWrapper).putInt2(count, "speedDialCount")
    }

    /**
     * Stores the versionName of this app's own package. When the package cannot be found, only an
     * error is logged and the previous value stays.
     */
    fun reportAppVersion() {
        try {
            val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            with((this.reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
                editor.putString("contact_version", versionName)
                apply()
            }
        } catch (ex: PackageManager.NameNotFoundException) {
            Logger2.error("UsageReportModel", "Cannot get app version: $ex")
        }
    }

    /**
     * Reads back every listed key that exists in the report store, grouped by its stored type,
     * turns each value into a string and sends them all as one status log. A key must be listed
     * under the type it was written with, because each group is read through the matching getter.
     * Keys never written are left out rather than sent with a default.
     */
    fun sendQuickStatusLog() {
        val reportDataSource = this.reportDataSource
        Logger2.info("UsageReportDataSource", "sendQuickStatusLogging()")
        val statusLog = HashMap<String, String?>()
        val stringKeys = arrayOf("defaultStorageLocation", "9015", "contact_version", "Oldest_log_date",
                "Contacts_writable_accounts", "Contacts_writable_accounts_active", "Contacts_readonly_accounts",
                "recent_searches", "frequently_searches", "profile card type_my profile",
                "Active_game_ids", "Game_member_count_by_type")
        val intKeys = arrayOf("total_contacts_count", "favorites_count", "custom_event_count", "profile_email", "Group_ICE",
                "Group_Custom", "Email_count", "profile_phone", "birthday_event_count", "number_count", "name_count",
                "address_count", "other_event_count", "anniversary_event_count", "9101", "9102", "9103", "9104", "9105",
                "9106", "9107", "9120", "9010", "9012", "9014", "9023", "9050", "9052", "9070", "9071", "9034", "9033",
                "9032", "9031", "9030", "9035", "9036", "9037", "9038", "9039", "9040", "9029", "Drawer_stroage_number",
                "Korea_keypad_type", "Reduced_duplicates_count", "photo_count", "profilecard_count", "9041",
                "speedDialCount", "numTag", "9021", "profile card option", "my profile status", "my profile card count",
                "Profile card and picture sharing - Share with",
                "Active_game_contacts_count", "Game_subtext_single", "Game_subtext_multiple", "Hidden_groups_count",
                "Cover_screen_recents_widget_count", "Recents_widget_count", "Trusted_contact_count",
                "Favorite_profile_card_count", "Favorite_profile_picture_count", "Today_birthday_count",
                "Shared_birthday_count", "Deleted_contacts_count", "Scam_calls_count", "Scam_calls_blocked_count",
                "Blocked_calls_count", "numRecordings", "numTranscripts", "Unified call logs")
        val longKeys = arrayOf("Contacts app", "addTagCount", "Phone app", "9020")
        val booleanKeys = arrayOf("profile_event_anniversary", "profile_event_birthday", "profile_name", "account_Google",
                "profile_address", "profile_nickname", "profile_event_other", "profile_event_custom",
                "profile_MessengerAccount", "account_Samsung", "profile_organization", "open_to_keypad",
                "show_blocked_calls", "profile_note", "showFrequentlyContacted", "profile_phoenetic_name",
                "account_None", "Group_USED", "Myprofile_Relationship", "profile_website", "Myprofile_EMRinfo",
                "ShowMessageLogs", "Speed dial numbers", "account_Yahoo", "account_LDAP", "account_Exchanges",
                "account_Others", "TrashOption", "Show 3rd party options", "Game_group_USED")
        val floatKeys = arrayOf("9011", "9013", "name_percentage", "number_percentage", "work_percentage", "Email_percentage",
                "group_percentage", "address_percentage", "important_date_percentage", "relationship_percentage",
                "memo_percentage", "website_percentage", "messenger_percentage", "ringtone_percentage",
                "vibration_percentage", "callbg_percentage", "profilecard_percentage", "photo_percentage",
                "mobile_number_type_percentage", "work_number_type_percentage", "home_number_type_percentage",
                "etc_number_type_percentage")
        val provider = reportDataSource.dataSource
        for (key in stringKeys) {
            // contains2 is checked first, so absent keys are skipped instead of being reported
            // with the default of the getter.
            if ((provider.get() as PreferenceWrapper).contains2(key)) {
                statusLog.put(key, (provider.get() as PreferenceWrapper).getString2(key, ""))
            }
        }
        for (key in intKeys) {
            if ((provider.get() as PreferenceWrapper).contains2(key)) {
                // Ints are read with default 0, the wrapper taking the default first, and are sent
                // as decimal text: 42 becomes "42".
                statusLog.put(key, (provider.get() as PreferenceWrapper).getInt2(0, key).toString())
            }
        }
        for (key in longKeys) {
            if ((provider.get() as PreferenceWrapper).contains2(key)) {
                // Long values pass through Float before becoming text, so 12 is sent as "12.0".
                statusLog.put(key, (provider.get() as PreferenceWrapper).getLong2(0L, key).toFloat().toString())
            }
        }
        for (key in floatKeys) {
            if ((provider.get() as PreferenceWrapper).contains2(key)) {
                val preferenceWrapper = provider.get() as PreferenceWrapper
                // Floats are read straight from the SharedPreferences held by the wrapper rather
                // than through a wrapper getter.
                statusLog.put(key, (preferenceWrapper.preferences.get() as SharedPreferences).getFloat(key, 0.0f).toString())
            }
        }
        for (key in booleanKeys) {
            if ((provider.get() as PreferenceWrapper).contains2(key)) {
                statusLog.put(key, (provider.get() as PreferenceWrapper).getBoolean2(key, false).toString())
            }
        }
        val statusLogger = UsageReporterSdk.getInstance()
        val values = statusLog
        // A non-empty map is replaced by three entries: the encoded map under sti, the send time
        // in milliseconds under ts, and t set to st. An empty map is sent as it is.
        if (!values.isEmpty()) {
            val encoded = MapEncoder.encode(2, values)
            values.clear()
            values.put("sti", encoded)
            values.put("ts", System.currentTimeMillis().toString())
            values.put("t", "st")
        }
        statusLogger.sendLog(values)
        // After sending, reduced_duplicates_count in the duplicate data source's preferences is
        // set back to 0, with the value given first and the key second.
        this.duplicateDataSource.preferences.value.putInt2(0, "reduced_duplicates_count")
    }

    /**
     * Stores whether there are no accounts at all. Then, for each account family, it stores
     * whether at least one account of that family syncs contacts automatically. Finally it stores
     * the comma-joined names of the writable accounts, the active writable accounts and the
     * read-only accounts.
     */
    fun reportAccounts() {
        val accountManager = this.accountManager as AccountTypeModelImpl
        val list: List<AccountEntry> = accountManager.getAccounts()
        val noAccount = list.size == 0
        val reportDataSource = this.reportDataSource
        with((reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
            putBoolean("account_None", noAccount)
            apply()
        }
        var samsungExist = 0
        var googleExist = 0
        var exchangeExist = 0
        var ldapExist = 0
        var yahooExist = 0
        var otherExist = 0

        for (entry in list) {
            val isElsaNor = "com.osp.app.signin" == entry.type
            // An account always has a name and a type (android.accounts.Account requires both).
            val accountType = entry.type!!
            // An account of type com.osp.app.signin counts as not syncing when the package checked
            // by isAppInstalled is missing. Every other account asks ContentResolver whether sync
            // is automatic for the com.android.contacts authority.
            val isSyncOn = if (isElsaNor && !PackageManagerUtil.isAppInstalled("com.samsung.android.scloud")) {
                false
            } else {
                ContentResolver.getSyncAutomatically(Account(entry.name!!, accountType), "com.android.contacts")
            }
            // Each flag only moves from 0 to 1: one syncing account of a family sets it, and later
            // non-syncing accounts of that family leave it set. Types are matched exactly, except
            // one family matched by a case-insensitive substring test; a type matching none of
            // them counts as other.
            if (TextUtils.equals(accountType, "com.osp.app.signin")) {
                samsungExist = if (isSyncOn) 1 else samsungExist
                continue
            } else if (TextUtils.equals(accountType, "com.google")) {
                googleExist = if (isSyncOn) 1 else googleExist
                continue
            } else if (TextUtils.equals(accountType, "com.samsung.android.exchange")) {
                exchangeExist = if (isSyncOn) 1 else exchangeExist
                continue
            } else if (TextUtils.equals(accountType, "com.samsung.android.ldap")) {
                ldapExist = if (isSyncOn) 1 else ldapExist
                continue
            } else if (accountType.lowercase(Locale.getDefault()).contains("yahoo")) {
                yahooExist = if (isSyncOn) 1 else yahooExist
                continue
            } else {
                otherExist = if (isSyncOn) 1 else otherExist
            }
        }

        val provider = reportDataSource.dataSource
        with((provider.get() as PreferenceWrapper).edit()) {
            putBoolean("account_Samsung", samsungExist != 0)
            apply()
        }
        with((provider.get() as PreferenceWrapper).edit()) {
            putBoolean("account_Google", googleExist != 0)
            apply()
        }
        with((provider.get() as PreferenceWrapper).edit()) {
            putBoolean("account_Exchanges", exchangeExist != 0)
            apply()
        }
        with((provider.get() as PreferenceWrapper).edit()) {
            putBoolean("account_LDAP", ldapExist != 0)
            apply()
        }
        with((provider.get() as PreferenceWrapper).edit()) {
            putBoolean("account_Yahoo", yahooExist != 0)
            apply()
        }
        with((provider.get() as PreferenceWrapper).edit()) {
            putBoolean("account_Others", otherExist != 0)
            apply()
        }
        val writeAccounts = accountManager.getWritableAccounts()
        val writeAccountString = joinAccountNames(writeAccounts)
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putString("Contacts_writable_accounts", writeAccountString)
            apply()
        }
        val activeAccounts = StringBuilder()
        // The active list keeps the writable accounts that AccountPredicate(1, this) accepts;
        // AccountNameAppender adds their names to the builder.
        writeAccounts.stream().filter(AccountPredicate(1, this)).forEach(AccountNameAppender(this, 0, activeAccounts))
        val activeAccountString = activeAccounts.toString()
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putString("Contacts_writable_accounts_active", activeAccountString)
            apply()
        }
        val readOnlyAccountString = joinAccountNames(accountManager.getReadOnlyAccounts())
        with((provider.get() as PreferenceWrapper).edit()) {
            editor.putString("Contacts_readonly_accounts", readOnlyAccountString)
            apply()
        }
    }

    override fun dispose() {
        Logger2.info("UsageReportModel", "dispose")
    }

    /**
     * Counts the distinct numbers among call-log rows that have a sec_memo and no lookup_uri, and
     * stores the result as a long under addTagCount. Three rows for numbers a, a and b give 2. If
     * the query fails partway, the numbers read so far are still counted.
     */
    fun reportMemoTagCount() {
        val memoNumbers = ArrayList<Any?>()
        try {
            this.callLogDataSource.getCallLogs("sec_memo IS NOT NULL AND lookup_uri IS NULL", null, null)?.use { logs ->
                logs.moveToPosition(-1)
                while (logs.cursor.moveToNext()) {
                    memoNumbers.add((logs.getTypedData() as BaseCallLog).number)
                }
            }
        } catch (ex: Exception) {
            Logger2.error("UsageReportModel", ".query Exception : $ex")
        }
        val uniqueMemoCount = memoNumbers.stream().distinct().count()
        with((this.reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
            putLong(uniqueMemoCount, "addTagCount")
            apply()
        }
    }

    /**
     * Counts contacts for each writable account plus two extra entries, all contacts at the front
     * of the list and the custom list at the end, and stores per-family totals. Each count comes
     * from ContactCountCallable run through CallableSingle and waited on with blockingGet, so this
     * method blocks while the counts are taken.
     */
    fun reportContactCounts() {
        val accountList = ArrayList<AccountEntry>(this.accountManager.getWritableAccounts())
        // The two extra entries carry their marker in both name and type and have no data set;
        // only the type is tested below.
        accountList.add(0, AccountEntry("all_contacts_name", "all_contacts_name", null))
        accountList.add(AccountEntry("custom_contacts_name", "custom_contacts_name", null))
        var totalContactCount = 0
        var activeAccountCount = 0
        var thirdPartyContactCount = 0
        var simContactCount = 0
        val reportDataSource = this.reportDataSource
        for (accountEntry in accountList) {
            val accountType = accountEntry.type
            // The extra entries map to filter types -2 and -3 of ContactListFilter. A real account
            // is looked up again in the same list through AccountPredicate(0, accountEntry); when
            // that finds nothing, an error is logged and the all-contacts filter is used.
            val filter = if (accountType == "all_contacts_name") {
                ContactListFilter.createFilter(-2)
            } else if (accountType == "custom_contacts_name") {
                ContactListFilter.createFilter(-3)
            } else {
                val info = accountList.parallelStream().filter(AccountPredicate(0, accountEntry)).findAny()
                if (info.isPresent) {
                    ContactListFilter(info.get().type, info.get().name, info.get().dataSet)
                } else {
                    Logger2.error("UsageReportModel", "not found account")
                    ContactListFilter.createFilter(-2)
                }
            }
            val countCallable = ContactCountCallable(this.contactsRepository, filter, false, 1)
            val count = CallableSingle(countCallable, 2).blockingGet() as Int
            val provider = reportDataSource.dataSource
            // The all-contacts count goes to 9101 and is skipped by continue, so it neither adds
            // to any total nor counts as an active account.
            if (accountType == "all_contacts_name") {
                (provider.get() as PreferenceWrapper).putInt2(count, "9101")
                continue
            }
            // The branches are tested in order, so a type matched earlier, such as a SIM type,
            // never reaches the later tests. The phone, com.osp.app.signin and com.google counts
            // get their own keys. SIM and third-party counts are summed, and any other type adds
            // to the 9107 total. Every branch except the custom list adds one active account when
            // its count is positive.
            if (accountType == "vnd.sec.contact.phone") {
                (provider.get() as PreferenceWrapper).putInt2(count, "9102")
                activeAccountCount += if (count > 0) 1 else 0
            } else if (accountType == "com.osp.app.signin") {
                (provider.get() as PreferenceWrapper).putInt2(count, "9104")
                activeAccountCount += if (count > 0) 1 else 0
            } else if (Logger2.isSimAccountType(accountType)) {
                simContactCount += count
                activeAccountCount += if (count > 0) 1 else 0
            } else if (accountType == "com.google") {
                (provider.get() as PreferenceWrapper).putInt2(count, "9105")
                activeAccountCount += if (count > 0) 1 else 0
            } else if (AccountUtils.isThirdPartyAccount(accountType)) {
                thirdPartyContactCount += count
                activeAccountCount += if (count > 0) 1 else 0
            } else if (accountType == "custom_contacts_name") {
                // The custom list counts as active only when it has contacts and the
                // is_custom_list_created global setting, default 0, is 1.
                val isCustomListCreated = Settings.Global.getInt(this.settingsSource.store.contentResolver, "is_custom_list_created", 0) == 1
                activeAccountCount += if (count > 0 && isCustomListCreated) 1 else 0
            } else {
                totalContactCount += count
                activeAccountCount += if (count > 0) 1 else 0
            }
        }
        val provider = reportDataSource.dataSource
        (provider.get() as PreferenceWrapper).putInt2(totalContactCount, "9107")
        // The drawer number is the active account count plus one, capped at 5: 0 gives 1, 3 gives
        // 4, and 4 or more give 5.
        val drawerAccountCount = if (activeAccountCount <= 3) activeAccountCount + 1 else 5
        with((provider.get() as PreferenceWrapper).edit()) {
            putInt(drawerAccountCount, "Drawer_stroage_number")
            apply()
        }
        with((provider.get() as PreferenceWrapper).edit()) {
            putInt(thirdPartyContactCount, "9106")
            apply()
        }
        (provider.get() as PreferenceWrapper).putInt2(simContactCount, "9103")
    }

    /**
     * Reads the aggregated group list and stores the number of groups under 9050, the ICE group's
     * member count with a used flag, and the average member count of the countable groups. A query
     * that throws or returns no cursor writes nothing.
     */
    fun reportGroupStats() {
        val reportDataSource = this.reportDataSource
        val groupDataSource = this.groupDataSource
        val groupFilter = GroupFilter.NONE
        Logger2.info("GroupListDataSource", "getAggregatedGroupList: true, false")
        val builder = GroupsUris.AGGREGATED_GROUPS_URI.buildUpon()
        val uri = builder.build()
        val filteredUri = GroupDataSource.withGroupFilter(uri, groupFilter)
        val projection = GroupProjection.groupProjection
        // The selection drops groups titled Starred in Android and system groups that have no
        // members.
        val selection = StringBuilder()
                .append("NOT(title ='Starred in Android') AND NOT(system_id IS NOT NULL AND groups_count<=0)")
                .toString()
        var groups: DataCursor? = null
        var cursor: Cursor? = null
        try {
            cursor = groupDataSource.resolver.query(filteredUri, projection, selection, null, null)
            if (cursor != null) {
                groups = DataCursor(cursor, GroupCursorMapper(groupDataSource))
            }
        } catch (ex: Exception) {
            Logger2.info("GroupListDataSource", "exception = $ex")
            // On failure the raw cursor is closed here, because no DataCursor was built around it.
            cursor?.close()
        }
        groups?.use { groupCursor ->
            val rows = groupCursor.cursor
            val count = rows.count
            val provider = reportDataSource.dataSource
            with((provider.get() as PreferenceWrapper).edit()) {
                putInt(count, "9050")
                apply()
            }
            var groupMemberTotal = 0
            var groupCount = 0
            while (rows.moveToNext()) {
                val entry = groupCursor.getTypedData() as BaseGroupInfo
                // Group_USED is false only when the ICE group is the only group and has no
                // members. Both ICE keys are written only when an ICE row exists, and the ICE
                // group never enters the average.
                if (TextUtils.equals(entry.title, "ICE")) {
                    val iceMemberCount = rows.getInt(rows.getColumnIndexOrThrow("groups_count"))
                    var isGroupUsed = true
                    if (count == 1 && iceMemberCount == 0) {
                        isGroupUsed = false
                    }
                    with((provider.get() as PreferenceWrapper).edit()) {
                        putBoolean("Group_USED", isGroupUsed)
                        apply()
                    }
                    with((provider.get() as PreferenceWrapper).edit()) {
                        putInt(iceMemberCount, "Group_ICE")
                        apply()
                    }
                    continue
                }
                if (isCountableGroup(entry)) {
                    groupMemberTotal += entry.groupCount
                    groupCount++
                }
            }
            // This is integer division, so 7 members over 2 groups give 3; with no countable group
            // the average is 0.
            val averageGroupSize = if (groupCount != 0) groupMemberTotal / groupCount else 0
            with((provider.get() as PreferenceWrapper).edit()) {
                putInt(averageGroupSize, "Group_Custom")
                apply()
            }
        }
    }

    /**
     * Stores the frequently contacted, trash and third-party option settings, the default storage
     * location through reportContactsAccountType, and the recent and frequent search switches,
     * both of which read true when unset.
     */
    fun reportPreferenceStatus() {
        val settingsSource = this.settingsSource as SettingModelImpl
        val showFrequentlyContacted = settingsSource.isShowFrequentlyContacted
        val reportDataSource = this.reportDataSource
        (reportDataSource.dataSource.get() as PreferenceWrapper).putBoolean2("showFrequentlyContacted", showFrequentlyContacted)
        reportContactsAccountType()
        val trashOptionEnabled = settingsSource.isTrashBinEnabled()
        val provider = reportDataSource.dataSource
        with((provider.get() as PreferenceWrapper).edit()) {
            putBoolean("TrashOption", trashOptionEnabled)
            apply()
        }
        val showThirdPartyOptions = settingsSource.isThirdPartyOptionsShown
        (provider.get() as PreferenceWrapper).putBoolean2("Show 3rd party options", showThirdPartyOptions)
        val preferences = this.preferences
        reportDataSource.setRecentSearches(preferences.getBoolean("recent_search_enabled", true))
        reportDataSource.setFrequentlySearches(preferences.getBoolean("frequently_search_enabled", true))
    }

    /**
     * The default storage location of new contacts, classified by the account type of the default
     * account.
     */
    fun reportContactsAccountType() {
        val reportDataSource = this.reportDataSource
        val defaultAccount = (this.defaultPreferences as PreferenceModel).getString("default_account", null)
        // A default account that is null or empty is reported as None.
        if (defaultAccount.isNullOrEmpty()) {
            reportDataSource.setDefaultStorageLocation("None")
        } else {
            val locale = Locale.ENGLISH
            // The account string is lowercased with Locale.ENGLISH and searched for each type as a
            // substring, and the first match wins. A string containing vnd.sec.contact.phone is
            // reported as Phone even if it also contains another type, and a string with none of
            // the types is reported as others.
            if (defaultAccount.lowercase(locale).contains("vnd.sec.contact.phone".lowercase(locale))) {
                reportDataSource.setDefaultStorageLocation("Phone")
            } else if (defaultAccount.lowercase(locale).contains("com.osp.app.signin".lowercase(locale))) {
                reportDataSource.setDefaultStorageLocation("Samsung")
            } else if (defaultAccount.lowercase(locale).contains("com.google".lowercase(locale))) {
                reportDataSource.setDefaultStorageLocation("Google")
            } else if (defaultAccount.lowercase(locale).contains("vnd.sec.contact.sim".lowercase(locale))) {
                reportDataSource.setDefaultStorageLocation("SIM")
            } else {
                reportDataSource.setDefaultStorageLocation("others")
            }
        }
    }

    /**
     * Stores the message log, open-to-keypad and blocked-call settings, plus the keypad type when
     * isOpStyleKOR() is true. It also writes the same two search switches that
     * reportPreferenceStatus writes.
     */
    fun reportKeypadSettings() {
        val settingsSource = this.settingsSource as SettingModelImpl
        val showMessageLogs = settingsSource.isShowMessageLogs()
        val reportDataSource = this.reportDataSource
        (reportDataSource.dataSource.get() as PreferenceWrapper).putBoolean2("ShowMessageLogs", showMessageLogs)
        val keypadPreferences = this.keypadPreferences
        val openToKeypad = (keypadPreferences as PreferenceModel).getBoolean("DialtactsActivity.is.open.to.keypad", false)
        val provider = reportDataSource.dataSource
        (provider.get() as PreferenceWrapper).putBoolean2("open_to_keypad", openToKeypad)
        val showBlockedCalls = keypadPreferences.isShowBlockedCalls()
        with((provider.get() as PreferenceWrapper).edit()) {
            putBoolean("show_blocked_calls", showBlockedCalls)
            apply()
        }
        if (CscFeatureUtil.isOpStyleKOR()) {
            // The global setting is stored plus one, so its default 0 is stored as 1.
            val keypadType = Settings.Global.getInt(settingsSource.store.contentResolver, "dialpad_setting_korea_keypad_type", 0) + 1
            (provider.get() as PreferenceWrapper).putInt2(keypadType, "Korea_keypad_type")
        }
        val preferences = this.preferences
        reportDataSource.setRecentSearches(preferences.getBoolean("recent_search_enabled", true))
        reportDataSource.setFrequentlySearches(preferences.getBoolean("frequently_search_enabled", true))
    }

    /**
     * Reports the drawer's current filter as a label. Filter types -3 and -2 are tested before the
     * account type, then the phone, SIM, com.google and com.osp.app.signin types, and last filter
     * type 0 as a third-party account. When nothing matches, setDrawerFilter is not called and the
     * previous label stays.
     */
    fun reportDrawerFilter() {
        val filter = this.drawerFilterSource.getContactListFilter()
        val builder = StringBuilder("reportDrawerFilter : accountType = ")
        val accountType = filter.accountType
        val message = builder.append(accountType).append(",filter type = ")
        val filterType = filter.filterType
        DebugLog.appendAndLog(message, filterType, "UsageReportModel")
        val reportDataSource = this.reportDataSource
        if (filterType == -3) {
            reportDataSource.setDrawerFilter("Other accounts")
        } else if (filterType == -2) {
            reportDataSource.setDrawerFilter("AllContacts")
        } else if (TextUtils.equals(accountType, "vnd.sec.contact.phone")) {
            reportDataSource.setDrawerFilter("Phone")
        } else if (Logger2.isSimAccountType(accountType)) {
            reportDataSource.setDrawerFilter("SIM")
        } else if (TextUtils.equals(accountType, "com.google")) {
            reportDataSource.setDrawerFilter("Google")
        } else if (TextUtils.equals(accountType, "com.osp.app.signin")) {
            reportDataSource.setDrawerFilter("Samsung")
        } else if (filterType == 0) {
            reportDataSource.setDrawerFilter("3rd party account")
        }
    }

    /**
     * Sums the sub-group rows of every group-writable account that passes the SIM, plus data set,
     * read-only and hidden filters, and stores the total under 9052.
     */
    fun reportGroupAccounts() {
        val accountManager = this.accountManager as AccountTypeModelImpl
        // ensureLoaded runs before groupWritableAccounts is read. The list is copied while holding
        // the model's lock, so the filtering below works on a stable copy.
        accountManager.ensureLoaded()
        val groupAccountList = synchronized(accountManager) {
            ArrayList<AccountEntry>(accountManager.groupWritableAccounts as Collection<AccountEntry>)
        }
        val groupDataSource = this.groupDataSource
        Logger2.info("GroupListDataSource", "getGroupWritableAccountGroup")
        val hasPlusGroup = Ref.BooleanRef()
        try {
            groupDataSource.resolver.query(ContactsContract.Groups.CONTENT_URI, arrayOf("data_set"),
                    "data_set == 'plus'", null, null)?.use {
                // The flag is set only when the query returns at least one row.
                hasPlusGroup.element = it.count > 0
            }
        } catch (ex: Exception) {
            Logger2.info("GroupListDataSource", "exception = $ex")
        }
        // Google+ (data set "plus") accounts are left out while no plus group exists.
        val plusAccount = PlusAccountPredicate(13, hasPlusGroup)
        val accountGroups = MatrixCursor(GroupProjection.groupSummaryProjection)
        var groupMemberCount = 0
        val groupAccounts = groupAccountList.asSequence()
                .filterNot(AccountFilter.SIM_ACCOUNT)
                .filterNot { plusAccount(it) as Boolean }
                .filterNot(AccountFilter.READ_ONLY_ACCOUNT)
                .filterNot(AccountFilter.HIDDEN_ACCOUNT)
        for (entry in groupAccounts) {
            // Each account becomes one group row, with its name also used in the title column and
            // fixed values in the rest. MatrixCursor requires the eight values to match the
            // columns of groupSummaryProjection in number.
            accountGroups.addRow(arrayOf<Any?>(0, entry.name, 0, "xxxx", entry.name, entry.type, entry.dataSet, 0))
        }
        DataCursor(accountGroups, GroupRowMapper(groupDataSource)).use { groups ->
            while (groups.cursor.moveToNext()) {
                // getAccountSubGroup is given the full, unfiltered account list. Each cursor it
                // returns is closed by use after its row count is added.
                val groupMembers = this.groupDataSource.getAccountSubGroup(groups.getTypedData() as BaseGroupInfo, groupAccountList, GroupFilter.NONE)
                groupMembers?.use {
                    groupMemberCount += it.cursor.count
                }
            }
            with((this.reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
                putInt(groupMemberCount, "9052")
                apply()
            }
        }
    }

    /**
     * Stores per-field contact counts, then the photo, profile card, group membership and
     * favourite counts, the total number of contacts, and the email and number shares of that
     * total. Counts from countContactsWithMimeType and countContactsWithEvent are not written when
     * they return -1, which keeps the earlier stored value.
     */
    fun reportContactDataCounts() {
        val reportDataSource = this.reportDataSource
        val projection = arrayOf("_id")
        val selectionArgs = arrayOf("vnd.android.cursor.item/name")
        val contactDataUri = ContactsContract.Data.CONTENT_URI
        // The name count groups name rows by contact_id, so each contact counts once. Only name
        // rows with at least one non-null column among data1 to data11 are counted, and a null
        // cursor gives 0.
        val cursor = reportDataSource.contentResolver.query(contactDataUri, projection,
                "_id IN (SELECT _id FROM view_data WHERE (mimetype = ? AND NOT (data1 IS NULL AND data2 IS NULL AND data3 IS NULL AND data4 IS NULL AND data5 IS NULL AND data6 IS NULL AND data7 IS NULL AND data8 IS NULL AND data9 IS NULL AND data10 IS NULL AND data11 IS NULL )) GROUP BY contact_id)",
                selectionArgs, null)
        val nameCount = cursor?.use { it.count } ?: 0
        val provider = reportDataSource.dataSource
        if (nameCount != -1) {
            (provider.get() as PreferenceWrapper).putInt2(nameCount, "name_count")
        }
        val numberCount = reportDataSource.countContactsWithMimeType("vnd.android.cursor.item/phone_v2")
        if (numberCount != -1) {
            (provider.get() as PreferenceWrapper).putInt2(numberCount, "number_count")
        }
        val emailCount = reportDataSource.countContactsWithMimeType("vnd.android.cursor.item/email_v2")
        if (emailCount != -1) {
            (provider.get() as PreferenceWrapper).putInt2(emailCount, "Email_count")
        }
        val addressCount = reportDataSource.countContactsWithMimeType("vnd.android.cursor.item/postal-address_v2")
        if (addressCount != -1) {
            (provider.get() as PreferenceWrapper).putInt2(addressCount, "address_count")
        }
        // countContactsWithEvent takes the event type: 3 is birthday, 0 custom, 1 anniversary and
        // 2 other.
        val birthdayCount = reportDataSource.countContactsWithEvent(3)
        if (birthdayCount != -1) {
            (provider.get() as PreferenceWrapper).putInt2(birthdayCount, "birthday_event_count")
        }
        val customEventCount = reportDataSource.countContactsWithEvent(0)
        if (customEventCount != -1) {
            (provider.get() as PreferenceWrapper).putInt2(customEventCount, "custom_event_count")
        }
        val anniversaryCount = reportDataSource.countContactsWithEvent(1)
        if (anniversaryCount != -1) {
            (provider.get() as PreferenceWrapper).putInt2(anniversaryCount, "anniversary_event_count")
        }
        val otherEventCount = reportDataSource.countContactsWithEvent(2)
        if (otherEventCount != -1) {
            (provider.get() as PreferenceWrapper).putInt2(otherEventCount, "other_event_count")
        }
        val photoCount = reportDataSource.countContactsFromDataUri("vnd.android.cursor.item/photo")
        with((provider.get() as PreferenceWrapper).edit()) {
            putInt(photoCount, "photo_count")
            apply()
        }
        val profileCardCount = reportDataSource.countContactsByType("profilecard")
        with((provider.get() as PreferenceWrapper).edit()) {
            putInt(profileCardCount, "profilecard_count")
            apply()
        }
        val groupMembershipCount = reportDataSource.countContactsFromDataUri("vnd.android.cursor.item/group_membership")
        with((provider.get() as PreferenceWrapper).edit()) {
            putInt(groupMembershipCount, "9014")
            apply()
        }
        val favoriteCount = reportDataSource.countContactsByType("favorite")
        with((provider.get() as PreferenceWrapper).edit()) {
            putInt(favoriteCount, "favorites_count")
            apply()
        }
        val allContactsFilter = ContactListFilter.createFilter(-2)
        // getContactList with the all-contacts filter gives the total. With a null result, neither
        // the total nor the two shares are written.
        val contacts = this.contactQuery.getContactList(1, 1, 0, null, allContactsFilter, false, false, false, false, false)
        contacts?.use { result ->
            val totalCount = result.cursor.count
            with((provider.get() as PreferenceWrapper).edit()) {
                putInt(totalCount, "total_contacts_count")
                apply()
            }
            val total = totalCount.toFloat()
            with((provider.get() as PreferenceWrapper).edit()) {
                // The shares are rounded to two decimals as in reportFieldPercentages: 30 emails
                // among 120 contacts give 25.0, which is stored as 0.25.
                val emailPercentage = Math.round(emailCount / total * 100.0f) / 100.0f
                editor.putFloat("9011", emailPercentage)
                apply()
            }
            with((provider.get() as PreferenceWrapper).edit()) {
                val numberPercentage = Math.round(numberCount / total * 100.0f) / 100.0f
                editor.putFloat("9013", numberPercentage)
                apply()
            }
        }
    }

    /**
     * Counts call-log rows whose sec_memo is neither null nor empty, with every row counting even
     * when a number repeats, and stores the count under numTag. A failure or a missing cursor
     * gives 0.
     */
    fun reportNumberTagCount() {
        val memoDataSource = this.memoDataSource
        val count = try {
            memoDataSource.contentResolver.query(CallsUris.CALL_LOG_URI, null, "sec_memo IS NOT NULL AND sec_memo != ''", null, "_id DESC")?.use { cursor ->
                cursor.count
            } ?: 0
        } catch (ex: Exception) {
            ex.printStackTrace()
            0
        }
        with((this.reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
            putInt(count, "numTag")
            apply()
        }
    }

    /** Counts the rows of uri that match selection; 0 when the query fails or gives no cursor. */
    private fun countRows(uri: Uri, selection: String?, args: Array<String>?): Int = try {
        // Only _id is fetched, since only the row count is used.
        reportDataSource.contentResolver.query(uri, arrayOf("_id"), selection, args, null)?.use { it.count } ?: 0
    } catch (ex: Exception) {
        Logger2.error("UsageReportModel", "countRows Exception : $ex")
        0
    }

    /**
     * Writes one int with its own edit and apply. This helper takes the key first, while the
     * wrapper's putInt takes the value first.
     */
    private fun putStatusInt(key: String, value: Int) {
        with((reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
            putInt(value, key)
            apply()
        }
    }

    /**
     * Writes one string with its own edit and apply, in the key-then-value order of
     * SharedPreferences.Editor.
     */
    private fun putStatusString(key: String, value: String) {
        with((reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
            editor.putString(key, value)
            apply()
        }
    }

    /** The game (PlayOn) raw contacts, one data set (game) per row; deleted ones are left out. */
    private fun gameRawContacts(): List<Pair<String?, Long>> {
        val rows = ArrayList<Pair<String?, Long>>()
        try {
            reportDataSource.contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, arrayOf("data_set", "contact_id"),
                    "account_type = ? AND deleted = 0", arrayOf(GAME_ACCOUNT_TYPE), null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 0 is data_set, which may be null, and column 1 is contact_id; one
                    // contact may appear in several rows.
                    rows.add(Pair(cursor.getString(0), cursor.getLong(1)))
                }
            }
        } catch (ex: Exception) {
            Logger2.error("UsageReportModel", "gameRawContacts Exception : $ex")
        }
        return rows
    }

    /** Whether any game (PlayOn) account holds contacts. */
    fun reportGameGroupStatus() {
        // True when at least one non-deleted raw contact has the game account type.
        val hasGameContacts = gameRawContacts().isNotEmpty()
        with((reportDataSource.dataSource.get() as PreferenceWrapper).edit()) {
            putBoolean("Game_group_USED", hasGameContacts)
            apply()
        }
    }

    /** The games that hold contacts, by name, sorted and comma separated. */
    fun reportActiveGameIds() {
        // Null data sets are dropped before sorting, so data sets b, a, b and null give a,b.
        val games = gameRawContacts().mapNotNull { it.first }.distinct().sorted()
        putStatusString("Active_game_ids", games.joinToString(","))
    }

    /** The contacts that belong to at least one game; a contact in several games counts once. */
    fun reportActiveGameContactsCount() {
        // Only distinct contact ids count, so rows (a,1), (b,1) and (a,2) give 2.
        putStatusInt("Active_game_contacts_count", gameRawContacts().map { it.second }.distinct().size)
    }

    /** The member count of each game, as game:count pairs sorted by game. */
    fun reportGameMemberCountByType() {
        // A null data set is grouped under an empty key, and toSortedMap orders the keys: rows
        // (b,1), (a,2) and (a,3) give a:2,b:1.
        val counts = gameRawContacts().groupingBy { it.first ?: "" }.eachCount().toSortedMap()
        putStatusString("Game_member_count_by_type", counts.entries.joinToString(",") { it.key + ":" + it.value })
    }

    /**
     * How many contacts show one game under their name and how many show several: the subtext of
     * a contact lists its games.
     */
    fun reportGameSubtextCombination() {
        // Rows are grouped by contact id, and then the distinct games of each contact are counted.
        // Contact 1 in a and b plus contact 2 in a twice give one multiple and one single. A null
        // data set counts as a game of its own here.
        val gamesPerContact = gameRawContacts().groupBy({ it.second }, { it.first }).values.map { it.distinct().size }
        putStatusInt("Game_subtext_single", gamesPerContact.count { it == 1 })
        putStatusInt("Game_subtext_multiple", gamesPerContact.count { it > 1 })
    }

    /** Groups that are hidden from the contact list (not visible), deleted ones left out. */
    fun reportHiddenGroups() {
        // This goes through countRows, so a failing query is stored as 0.
        putStatusInt("Hidden_groups_count", countRows(ContactsContract.Groups.CONTENT_URI, "group_visible = 0 AND deleted = 0", null))
    }

    private fun widgetCount(providerClass: String): Int = try {
        // getAppWidgetIds lists the placed widgets of the given provider class in this app's
        // package; a failure is stored as 0.
        AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context.packageName, providerClass)).size
    } catch (ex: Exception) {
        Logger2.error("UsageReportModel", "widgetCount Exception : $ex")
        0
    }

    fun reportCoverScreenWidgets() {
        putStatusInt("Cover_screen_recents_widget_count", widgetCount("com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider"))
    }

    fun reportPeldeVanWidgets() {
        putStatusInt("Recents_widget_count", widgetCount("com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider"))
    }

    /** Trusted contacts are the favourites (starred), the ones the trusted index of the list shows. */
    fun reportTrustedContactCount() {
        putStatusInt("Trusted_contact_count", countRows(ContactsContract.Contacts.CONTENT_URI, "starred = 1", null))
    }

    /** Favourites that have a profile card. */
    fun reportFavoriteProfileCardCount() {
        // The subquery groups the profile card rows of starred contacts by contact_id, so a
        // favourite with several card rows counts once.
        putStatusInt("Favorite_profile_card_count", countRows(ContactsContract.Data.CONTENT_URI,
                "_id IN (SELECT _id FROM view_data WHERE mimetype = ? AND starred = 1 GROUP BY contact_id)", arrayOf(PROFILE_CARD_MIME_TYPE)))
    }

    /** Favourites that have a picture. */
    fun reportFavoriteProfilePictureCount() {
        // Only starred contacts with a non-null photo_id are counted.
        putStatusInt("Favorite_profile_picture_count", countRows(ContactsContract.Contacts.CONTENT_URI, "starred = 1 AND photo_id IS NOT NULL", null))
    }

    /** Birthday rows (event type 3) with their contact and whether it is a profile share. */
    private fun birthdays(): List<Pair<String, Boolean>> {
        val rows = ArrayList<Pair<String, Boolean>>()
        try {
            reportDataSource.contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf("data1", "account_type"),
                    "mimetype = ? AND data2 = 3", arrayOf("vnd.android.cursor.item/contact_event"), null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows with a null date are skipped by continue rather than stored.
                    val date = cursor.getString(0) ?: continue
                    // The flag is true only when account_type equals SHARED_PROFILE_ACCOUNT_TYPE
                    // exactly; a null type gives false.
                    rows.add(Pair(date, cursor.getString(1) == SHARED_PROFILE_ACCOUNT_TYPE))
                }
            }
        } catch (ex: Exception) {
            Logger2.error("UsageReportModel", "birthdays Exception : $ex")
        }
        return rows
    }

    /** Birthdays that fall today; dates are stored as yyyy-MM-dd or --MM-dd. */
    fun reportTodayBirthdayCount() {
        // Matching on the end of the string lets both stored forms match today's MM-dd, which is
        // formatted with Locale.US so its digits are ASCII. A date stored in any other form never
        // matches.
        val today = SimpleDateFormat("MM-dd", Locale.US).format(Date())
        putStatusInt("Today_birthday_count", birthdays().count { it.first.endsWith(today) })
    }

    /** Birthdays that came from a shared profile rather than typed in. */
    fun reportSharedBirthdayCount() {
        putStatusInt("Shared_birthday_count", birthdays().count { it.second })
    }

    /** Contacts in the trash (deleted raw contacts that are kept for recovery). */
    fun reportDeletedContactsCount() {
        putStatusInt("Deleted_contacts_count", countRows(ContactsContract.RawContacts.CONTENT_URI, "deleted = 1", null))
    }

    /** Calls that were detected as scam or spam, and how many of those were blocked. */
    fun reportScamCounts() {
        // The blocked count adds type = 6 to the same spam selection, so it stays within the first
        // count as long as the log does not change between the two queries.
        putStatusInt("Scam_calls_count", callLogDataSource.getCallLogCount("spam_report IS NOT NULL AND spam_report != 0"))
        putStatusInt("Scam_calls_blocked_count", callLogDataSource.getCallLogCount("spam_report IS NOT NULL AND spam_report != 0 AND type = 6"))
    }

    /** Calls that were blocked (call type 6). */
    fun reportBlockedCalls() {
        putStatusInt("Blocked_calls_count", callLogDataSource.getCallLogCount("type = 6"))
    }

    companion object {
        /**
         * Account type of the game raw contacts selected in gameRawContacts.
         */
        const val GAME_ACCOUNT_TYPE = "vnd.sec.contact.playon"
        /**
         * Mimetype of the profile card data rows counted for favourites.
         */
        const val PROFILE_CARD_MIME_TYPE = "vnd.sec.cursor.item/profile_card"
        /**
         * Account type that marks a birthday as shared rather than typed in, checked in birthdays.
         */
        const val SHARED_PROFILE_ACCOUNT_TYPE = "com.samsung.android.coreapps"

        /**
         * Joins the account names with commas and no spaces: names a, b and c give a,b,c, and an
         * empty list gives an empty string. Every entry must be an AccountEntry, or the cast
         * throws.
         */
        @JvmStatic
        fun joinAccountNames(list: List<*>): String {
            val groupStringBuilder = StringBuilder()
            // The comma goes only before the second and later names, so there is never a trailing
            // comma.
            var hasPrevious = false
            for (entry in list) {
                if (hasPrevious) {
                    groupStringBuilder.append(",")
                }
                groupStringBuilder.append((entry as AccountEntry).name)
                hasPrevious = true
            }
            return groupStringBuilder.toString()
        }

        /**
         * Decides whether a group enters the average in reportGroupStats. A group is not counted
         * if it has a systemId, the Starred in Android title, or the create_group_item or
         * Conference call account type. The Organization type is also excluded while
         * isOrganizationEnabled() is true, as are group types 1, 3, 5, 6, 8, 9, 12, 13 and 14.
         * Every other group is counted.
         */
        @JvmStatic
        fun isCountableGroup(group: BaseGroupInfo): Boolean {
            val groupType = group.groupType
            if (groupType == 1 || groupType == 3) return false
            if (!TextUtils.isEmpty(group.systemId)) return false
            if ("Starred in Android" == group.title || groupType == 6 || groupType == 5 || groupType == 8 || groupType == 9) return false
            if (group.accountType.equals("create_group_item")) return false
            val accountType = group.accountType
            return !(("Organization" == accountType && Logger2.isOrganizationEnabled()) || "Conference call" == accountType || (13 == group.groupType) || (12 == group.groupType) || (14 == group.groupType))
        }
    }
}
