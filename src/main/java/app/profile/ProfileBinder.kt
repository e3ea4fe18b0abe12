/*
 * Serves two separate jobs. A loader built from a contact-list presenter fetches the list's second
 * info: reset, refresh and loadSecondInfo all lead to one query. That query runs a
 * SecondInfoCallable on the io scheduler, hands its result on the ui scheduler to
 * SecondInfoResultConsumer, and sends failures to ContactLoadHandler. The static
 * getBackupProfileData compares the profile contact's data items with the profile bundle and keeps
 * the ones the bundle lacks, plus qualifying profile cards and the photo. It then records in
 * BackupPreferenceModel whether backup data exists, along with a CRC32 of that data.
 */
package app.profile
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Single

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.calllog9.DialpadUtils
import app.Logger2 as AppLog
import app.common.PackageManagerUtil
import app.regex.StringUtils as StringUtil
import android.text.TextUtils
import app.common.ValueUtil
import com.samsung.android.dialtacts.model.data.ContactListFilter
import app.contact.data.EmailDataItem
import app.contact.data.EventDataItem
import app.contact.data.ImDataItem
import app.contact.data.NicknameDataItem
import app.contact.data.NoteDataItem
import app.contact.data.OrganizationDataItem
import app.contact.data.PhoneDataItem
import app.contact.data.LongDataItem as ProfileCardDataItem
import app.contact.data.StructuredNameDataItem
import app.contact.data.WebsiteDataItem
import app.contacts.detail.BackupProfileData
import contacts.storage.ContactDataUtils
import app.filter.ContactData2
import imtype.ImTypeParser as ImTypeUtil
import app.contactdata.ContactListDataSource
import app.data.constants.ContactsUris
import app.dialer.data.BackupPreferenceModel
import widgetutil.IconBinder
import widgetutil.IconStyle
import contacts.query2.CompleteNameUri as NameConverterModel
import app.photo2.PhotoModel
import app.dialpad.dsds.DialpadActionConsumer as CrcConsumer
import app.profile2.DeferredTask as ProfileBackupAction
import app.dispatch.Schedulers as SchedulerProvider
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.zip.CRC32
import app.contactlist.query.SecondInfoCallable
import app.contactlist2.ContactListDataManager
import app.contactlist2.SecondInfoResultConsumer
import app.contacts.list2.ContactListPresenter
import app.data.ContactLoadHandler
import provider.uris.ContactDataFilter as SecondInfoQueryType

class ProfileBinder {
    /**
     * Every field is typed Any? and cast where it is used; only the presenter constructor assigns
     * any of them, and context must then hold a Context because loadSecondInfo casts it when
     * building the query callable.
     */
    @JvmField var context: Any? = null
    @JvmField var model: Any? = null
    @JvmField var rootView: Any? = null
    @JvmField var firstContainer: Any? = null
    @JvmField var secondContainer: Any? = null
    @JvmField var thirdContainer: Any? = null
    @JvmField var fourthContainer: Any? = null
    @JvmField var firstIcon: Any? = null
    @JvmField var secondIcon: Any? = null

    /**
     * Leaves every field null, so loadSecondInfo on such an instance logs and returns before
     * querying because presenter is null.
     */
    constructor()

    // The dialpad-button binder members moved to ProfileBinderUncalledMembers.kt.

    // -- The contact list's second-info loader (app.lookup.SecondInfoLoader is this class):
    // the named members the running list family reads (SecondInfoResultConsumer,
    // ImsUpdateListener, RcsModeTask, ContactLoadHandler kinds 21/22).
    @JvmField var dataManager: Any? = null
    /**
     * Set to the presenter's contactListView.
     */
    @JvmField var fragment: Any? = null
    @JvmField var presenter: Any? = null
    /**
     * Set to the presenter's model.
     */
    @JvmField var uiModel: Any? = null
    /**
     * Holds the current second-info subscription; loadSecondInfo clears it before adding a new
     * observer, so at most one query result can still reach the consumer at a time.
     */
    @JvmField var disposables: Any? = null
    /**
     * Set to the presenter's appExecutors; the query itself is scheduled through SchedulerProvider
     * rather than through this field.
     */
    @JvmField var scheduler: Any? = null

    /**
     * Whether the list shows phone numbers / email addresses under the names. The list's filter
     * (an account filter) holds no such flag and no setting names one, so both default to true: the second info is shown.
     */
    @JvmField var phoneNumberShown: Boolean = true
    /**
     * When both this and phoneNumberShown are false, loadSecondInfo returns without querying and
     * without clearing a pending query.
     */
    @JvmField var emailShown: Boolean = true

    /** The loader of one contact list: its presenter, the presenter's data manager, view and model. */
    constructor(presenter: ContactListPresenter, dataManager: ContactListDataManager) : this() {
        this.context = presenter.mContext
        this.presenter = presenter
        this.dataManager = dataManager
        this.fragment = presenter.contactListView
        this.uiModel = presenter.model
        this.scheduler = presenter.appExecutors
        // A fresh CompositeDisposable per loader; reset and loadSecondInfo cast this field
        // directly, so it must be set before either runs.
        this.disposables = CompositeDisposable()
    }

    /**
     * Run on every list load (ContactListTask kind 2): a pending query is dropped and the second
     * info is loaded anew ("reset" read as drop-and-reload, since nothing else starts the
     * first load).
     */
    fun reset() {
        (this.disposables as CompositeDisposable).clear()
        // The clear above matters even though loadSecondInfo clears again: loadSecondInfo returns
        // before its own clear when both flags are off, and only this early clear then drops the
        // older pending query.
        loadSecondInfo()
    }

    /** On an IMS update (ImsUpdateListener), as RcsUiUpdateListener calls loadSecondInfo. */
    fun refresh() {
        // Unlike reset, nothing is cleared here first; an older query is disposed only if
        // loadSecondInfo goes on to start a new one.
        loadSecondInfo()
    }

    /**
     * Picks a query type from the two flags, disposes any earlier subscription, and starts a
     * Single over SecondInfoCallable whose observer is kept in disposables so the next call or
     * reset can cancel it.
     */
    fun loadSecondInfo() {
        AppLog.i("ContactListPresenter.SecondInfoLoader", "loadingSecondInfo : " + this.presenter)
        // With no list attached, nothing is queried or subscribed.
        if (this.presenter == null) {
            return
        }
        // Any flag on gives EMAIL_OR_PHONE; for example, phoneNumberShown true and emailShown
        // false still queries EMAIL_OR_PHONE, and only both false gives null.
        val queryType: SecondInfoQueryType?
        if (!phoneNumberShown && !emailShown) {
            queryType = null
        } else {
            queryType = SecondInfoQueryType.EMAIL_OR_PHONE
            AppLog.i("ContactListPresenter.ContactListSecondInfoLoaderHelper", "getSecondInfoQueryType: " + queryType)
        }
        if (queryType == null) {
            return
        }
        (this.disposables as CompositeDisposable).clear()
        val callable = SecondInfoCallable(this.context as Context, queryType)
        val single: Single<*> = Single.fromCallable(callable)
        // The callable runs on the io scheduler and its result or error is delivered on the ui
        // scheduler, where the consumer and handler work with list state.
        val scheduledSingle: Single<*> = single.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
        @Suppress("UNCHECKED_CAST")
        val onSuccess = SecondInfoResultConsumer(this, 0) as io.reactivex.rxjava3.functions.Consumer<Any?>
        // Receives any exception thrown by the callable in place of a result.
        val onError = ContactLoadHandler(21, this)
        // ConsumerSingleObserver is itself a Disposable, which is what lets the same object be
        // subscribed and then added to disposables.
        val singleObserver = ConsumerSingleObserver<Any?>(onSuccess, onError)
        // The observer is added right after subscribing; a later clear on disposables disposes it
        // and stops delivery of a result that has not yet arrived.
        scheduledSingle.subscribe(singleObserver)
        (this.disposables as CompositeDisposable).add(singleObserver)
    }

    companion object {
        /**
         * Builds the backup record for the profile contact and updates the backup preferences as a
         * side effect. Rows the profile bundle already covers are skipped, so the record holds
         * only what the bundle lacks. The photo counts as backup data only when no stored photo
         * exists.
         */
        @JvmStatic
        fun getBackupProfileData(profileBinder: app.profile6.ProfileModel): BackupProfileData {
            AppLog.i("ProfileModel-Backup", "getBackupProfileData")
            val profileUri: Uri = ContactsUris.PROFILE_LOOKUP_URI
            val contactListDataSource: ui.compare.ContactNameResolver = profileBinder.contactDetailSource
            // The fixed profile lookup URI is resolved through the detail source before loading,
            // and the unresolved URI is passed alongside it.
            val resolvedUri: Uri = contactListDataSource.resolveLookupUri(profileUri)
            // The profile is one contact: all its raw contacts are loaded, SIM ones included.
            val loadPreferences = profileBinder.contactSettings
            val baseContactDetail: ContactData2 = contactListDataSource.loadContactDetail(
                resolvedUri, profileUri, loadPreferences.displayOrder, true, true, null, null, false)
            // The result record; it is returned as built so far on every path, including the early
            // return when the bundle is missing.
            val r4 = BackupProfileData()
            val isLoaded = baseContactDetail.isLoaded()
            val profileDataModel = profileBinder
            // An alias of the record's list, so every add below goes straight into the returned
            // record and into the CRC computed at the end.
            val dataItems = r4.dataItems
            // hasBackupData turns true once any row is added; hasProfileData turns true once any
            // handled item kind or profile card is seen, even if nothing was added.
            var hasBackupData = false
            var hasProfileData = false
            var hasPhotoData = false
            // When the detail failed to load, all three flags stay false and control goes straight
            // to the final decision, which then clears the exists flag.
            if (isLoaded) {
                AppLog.i("ProfileModel-Backup", "getBackupProfileData baseContactDetail is loaded.")
                val profileBundle: Bundle? = profileDataModel.getProfileBundle()
                // This early return leaves the backup preferences untouched, unlike the not-loaded
                // path.
                if (profileBundle == null) {
                    AppLog.e("ProfileModel-Backup", "getBackupProfileData profileBundle is null")
                    return r4
                }

                // The empty defaults stand when the bundle marks a part empty; when it does not,
                // the parcelable read may still yield null, and the null checks below treat null
                // differently per kind.
                var profileSingleData: ContentValues? = ContentValues()
                var profileMultiData: List<ContentValues>? = ArrayList()

                if (!profileBundle.getBoolean("isSingleDataEmpty")) {
                    profileSingleData = profileBundle.getParcelable<ContentValues>("singleData")
                }
                if (!profileBundle.getBoolean("isMultiDataEmpty")) {
                    profileMultiData = profileBundle.getParcelableArrayList<ContentValues>("multiData")
                }

                // Only the first raw contact's items are compared here; profile cards below are
                // gathered from every raw contact.
                for (dataItem in baseContactDetail.getRawContacts()[0].getDataItems(false)) {
                    when (dataItem) {
                        is StructuredNameDataItem -> {
                            var nameAdded = false
                            // A name row is written only when the contact has some name part and
                            // the bundle's single data has none; null single data counts as having
                            // none.
                            if (hasStructuredName(dataItem) && !hasStructuredNameValues(profileSingleData)) {
                                val nameConverterModel: NameConverterModel = profileBinder.nameConverter
                                val nameValues = dataItem.values
                                val displayName: String?
                                if (nameValues != null && nameValues.size() != 0) {
                                    val nameUri: Uri = NameConverterModel.buildCompleteNameUri(nameValues, true)
                                    displayName = nameConverterModel.source.getDisplayName(nameUri)
                                } else {
                                    AppLog.e("NameConverterModel", "contentValue is empty")
                                    displayName = null
                                }
                                val values = ContentValues()
                                values.put("mimetype", "vnd.android.cursor.item/name")
                                values.put("data1", displayName)
                                values.put("data4", dataItem.getPrefix())
                                values.put("data2", dataItem.getGivenName())
                                values.put("data5", dataItem.getMiddleName())
                                values.put("data3", dataItem.getFamilyName())
                                values.put("data6", dataItem.getSuffix())
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                AppLog.i("ProfileModel-Backup", "has name backup data")
                                nameAdded = true
                            }
                            val phoneticGivenName = dataItem.getPhoneticGivenName()
                            val phoneticMiddleName = dataItem.getPhoneticMiddleName()
                            val phoneticFamilyName = dataItem.getPhoneticFamilyName()
                            if (hasPhoneticName(dataItem) && !hasPhoneticNameValues(profileSingleData)) {
                                // When a name row was just written, the phonetic parts are merged
                                // into the first name row in the list instead of creating a second
                                // name row.
                                if (nameAdded) {
                                    // Phonetic parts go into the name row added above
                                    val nameItem = dataItems.firstOrNull { "vnd.android.cursor.item/name" == it.contentValues.getAsString("mimetype") }
                                    if (nameItem != null) {
                                        val phoneticGiven = dataItem.getPhoneticGivenName()
                                        val nameItemValues = nameItem.contentValues
                                        nameItemValues.put("data7", phoneticGiven)
                                        nameItemValues.put("data8", dataItem.getPhoneticMiddleName())
                                        nameItemValues.put("data9", dataItem.getPhoneticFamilyName())
                                    }
                                } else {
                                    val values = ContentValues()
                                    values.put("mimetype", "vnd.android.cursor.item/name")
                                    values.put("data7", phoneticGivenName)
                                    values.put("data8", phoneticMiddleName)
                                    values.put("data9", phoneticFamilyName)
                                    dataItems.add(ContactDataUtils.createDataItem(values))
                                    AppLog.i("ProfileModel-Backup", "has phonetic name backup data")
                                    nameAdded = true
                                }
                            }
                            // The or keeps hasBackupData true once it is set by any earlier item.
                            hasBackupData = hasBackupData or nameAdded
                        }
                        is NicknameDataItem -> {
                            val nickname = dataItem.getName()
                            var added = false
                            // Null single data blocks nickname backup entirely, whereas the name
                            // checks treat null as absent; for example, nickname "Al" with an
                            // empty account_nickname is added.
                            if (!TextUtils.isEmpty(nickname) && profileSingleData != null
                                && TextUtils.isEmpty(profileSingleData.getAsString("account_nickname"))) {
                                val values = ContentValues()
                                values.put("mimetype", "vnd.android.cursor.item/nickname")
                                values.put("data1", nickname)
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                AppLog.i("ProfileModel-Backup", "has nickname backup data")
                                added = true
                            }
                            hasBackupData = hasBackupData or added
                        }
                        is NoteDataItem -> {
                            val note = dataItem.getNote()
                            var added = false
                            if (!TextUtils.isEmpty(note) && profileSingleData != null
                                && note != profileSingleData.getAsString("profile_note")) {
                                val values = ContentValues()
                                values.put("mimetype", "vnd.android.cursor.item/note")
                                values.put("data1", note)
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                AppLog.i("ProfileModel-Backup", "has note backup data")
                                added = true
                            }
                            hasBackupData = hasBackupData or added
                        }
                        is OrganizationDataItem -> {
                            val company = dataItem.getCompany()
                            val department = dataItem.getDepartment()
                            val title = dataItem.getTitle()
                            var added = false
                            // Added only if the contact has at least one of company, department or
                            // title and the bundle has none of the three.
                            if ((!TextUtils.isEmpty(company) || !TextUtils.isEmpty(department) || !TextUtils.isEmpty(title))
                                && profileSingleData != null
                                && TextUtils.isEmpty(profileSingleData.getAsString("profile_company"))
                                && TextUtils.isEmpty(profileSingleData.getAsString("profile_department"))
                                && TextUtils.isEmpty(profileSingleData.getAsString("profile_title"))) {
                                val values = ContentValues()
                                values.put("mimetype", "vnd.android.cursor.item/organization")
                                values.put("data1", company)
                                values.put("data5", department)
                                values.put("data4", title)
                                dataItems.add(ContactDataUtils.createDataItem(values))
                                AppLog.i("ProfileModel-Backup", "has organization backup data")
                                added = true
                            }
                            hasBackupData = hasBackupData or added
                        }
                        is PhoneDataItem -> {
                            val number = dataItem.getNumber()
                            // A missing number type is stored as 2.
                            val type: Int? = if (dataItem.getNumberType() == null) 2 else dataItem.getNumberType()
                            val label = dataItem.getLabel()
                            var added = false
                            // A null multi data list blocks phone, email, IM, website and
                            // non-birthday event backup; an empty list means every such item is
                            // added.
                            if (profileMultiData != null) {
                                val profilePhones = profileMultiData.filter { it.getAsInteger("category") == 1 }
                                // PhoneNumberUtils.compare matches loosely, so differently
                                // formatted forms of one number count as already present and are
                                // not added again.
                                if (profilePhones.none { PhoneNumberUtils.compare(number, it.getAsString("value")) }) {
                                    val values = ContentValues()
                                    values.put("mimetype", "vnd.android.cursor.item/phone_v2")
                                    values.put("data1", number)
                                    values.put("data2", type)
                                    values.put("data3", label)
                                    dataItems.add(ContactDataUtils.createDataItem(values))
                                    AppLog.i("ProfileModel-Backup", "has phoneNumber backup data")
                                    added = true
                                }
                            }
                            hasBackupData = hasBackupData or added
                        }
                        is EmailDataItem -> {
                            val address = dataItem.getAddress()
                            val type: Int = dataItem.getAddressType()
                            val label = dataItem.getLabel()
                            var added = false
                            if (profileMultiData != null) {
                                val profileEmails = profileMultiData.filter { it.getAsInteger("category") == 2 }
                                // Email addresses are matched by exact string equality, so a
                                // difference only in letter case still adds the address.
                                if (profileEmails.none { address == it.getAsString("value") }) {
                                    val values = ContentValues()
                                    values.put("mimetype", "vnd.android.cursor.item/email_v2")
                                    values.put("data1", address)
                                    ValueUtil.putTypeAndLabel(type, values, "data2", "data3", label)
                                    dataItems.add(ContactDataUtils.createDataItem(values))
                                    AppLog.i("ProfileModel-Backup", "has email backup data")
                                    added = true
                                }
                            }
                            hasBackupData = hasBackupData or added
                        }
                        is ImDataItem -> {
                            val data = dataItem.getData()
                            // A missing protocol is stored as 0 before matching.
                            val protocol: Int? = if (dataItem.getProtocol() == null) 0 else dataItem.getProtocol()
                            val customProtocol = dataItem.getCustomProtocol()
                            var added = false
                            if (profileMultiData != null) {
                                val profileIms = profileMultiData.filter { it.getAsInteger("category") == 0 }
                                val exists = profileIms.any {
                                    val value = it.getAsString("value")
                                    val profileProtocol = ImTypeUtil.parseProtocol(it.getAsString("type"))
                                    val profileLabel = it.getAsString("label")
                                    // A bundle IM matches on equal data and equal parsed protocol;
                                    // for protocol -1 the custom protocol must also be non-empty
                                    // and equal the bundle label. For example, data "a", protocol
                                    // -1, custom "X" and label "X" matches and is skipped, while
                                    // an empty custom protocol never matches and is added.
                                    data == value && protocol != null && protocol == profileProtocol
                                        && !(protocol == -1 && (customProtocol.isNullOrEmpty() || customProtocol != profileLabel))
                                }
                                if (!exists) {
                                    val values = ContentValues()
                                    values.put("mimetype", "vnd.android.cursor.item/im")
                                    values.put("data1", data)
                                    values.put("data5", protocol)
                                    values.put("data6", customProtocol)
                                    dataItems.add(ContactDataUtils.createDataItem(values))
                                    AppLog.i("ProfileModel-Backup", "has im backup data")
                                    added = true
                                }
                            }
                            hasBackupData = hasBackupData or added
                        }
                        is EventDataItem -> {
                            val startDate = dataItem.getData1()
                            val type: Int = dataItem.getType()
                            val label = dataItem.getLabel()
                            val data15 = dataItem.values.getAsInteger("data15")
                            var added = false
                            // Type 3 events, which the log line calls birthday, are checked
                            // against the single birthday value, with null single data counting as
                            // no birthday; other events are matched by start date against multi
                            // data.
                            if (type == 3) {
                                val profileBirthday: String? = profileSingleData?.getAsString("birthday_profile_value")
                                if (profileBirthday.isNullOrEmpty()) {
                                    val values = ContentValues()
                                    values.put("mimetype", "vnd.android.cursor.item/contact_event")
                                    values.put("data1", startDate)
                                    ValueUtil.putTypeAndLabel(type, values, "data2", "data3", label)
                                    values.put("data15", data15)
                                    dataItems.add(ContactDataUtils.createDataItem(values))
                                    AppLog.i("ProfileModel-Backup", "has birthday backup data")
                                    added = true
                                }
                            } else if (profileMultiData != null) {
                                val profileEvents = profileMultiData.filter { it.getAsInteger("category") == 4 }
                                if (profileEvents.none { startDate == it.getAsString("value") }) {
                                    val values = ContentValues()
                                    values.put("mimetype", "vnd.android.cursor.item/contact_event")
                                    values.put("data1", startDate)
                                    ValueUtil.putTypeAndLabel(type, values, "data2", "data3", label)
                                    values.put("data15", data15)
                                    dataItems.add(ContactDataUtils.createDataItem(values))
                                    AppLog.i("ProfileModel-Backup", "has event backup data")
                                    added = true
                                }
                            }
                            hasBackupData = hasBackupData or added
                        }
                        is WebsiteDataItem -> {
                            val url = dataItem.getUrl()
                            var added = false
                            if (url != null && !TextUtils.isEmpty(url) && profileMultiData != null) {
                                val profileWebsites = profileMultiData.filter { it.getAsInteger("category") == 3 }
                                if (profileWebsites.none { url == it.getAsString("value") }) {
                                    val values = ContentValues()
                                    values.put("mimetype", "vnd.android.cursor.item/website")
                                    values.put("data1", url)
                                    dataItems.add(ContactDataUtils.createDataItem(values))
                                    AppLog.i("ProfileModel-Backup", "has website backup data")
                                    added = true
                                }
                            }
                            hasBackupData = hasBackupData or added
                        }
                        else -> continue
                    }
                    hasProfileData = true
                }
                // Unless the profile model excludes them, cards from every raw contact are
                // scanned; any card seen sets hasProfileData, even when it is not added.
                if (!profileDataModel.isProfileCardExcluded()) {
                    for (rawContact in baseContactDetail.getRawContacts()) {
                        for (dataItem in rawContact.getDataItems(false)) {
                            if ("vnd.sec.cursor.item/profile_card" == dataItem.getMimeType()) {
                                // The cast relies on every item with this mime type being a
                                // ProfileCardDataItem.
                                val cardItem = dataItem as ProfileCardDataItem
                                val values = ContentValues()
                                val cardData: ProfileCardData = ProfileCardData.fromDataItem(cardItem, true)
                                var added = false
                                // A card is backed up only when its long value is 0 and it has a
                                // background URI or a thumbnail; the row keeps its _id along with
                                // its data columns.
                                if (cardItem.getLongValue() == 0L && (cardData.bgUri != null || cardData.thumbnail != null)) {
                                    values.put("_id", cardItem.getId())
                                    values.put("mimetype", "vnd.sec.cursor.item/profile_card")
                                    values.put("data1", cardItem.getData1())
                                    values.put("data2", cardItem.getData2())
                                    values.put("data3", cardItem.getData3())
                                    values.put("data14", cardItem.getData14())
                                    values.put("data15", cardItem.getData15())
                                    dataItems.add(ContactDataUtils.createDataItem(values))
                                    added = true
                                }
                                hasBackupData = hasBackupData or added
                                hasProfileData = true
                            }
                        }
                    }
                }
                // The photo is read from the loaded detail's photo URI, and an empty or null byte
                // array is treated as no photo.
                if (baseContactDetail.photoUri != null) {
                    val photoUri = baseContactDetail.photoUri
                    val photoBytes = profileBinder.photoSource.loadPhotoBytes(photoUri)
                    if (hasBytes(photoBytes)) {
                        r4.photo = photoBytes
                        AppLog.i("ProfileModel-Backup", "has photo backup data")
                        hasPhotoData = true
                    }
                }
            }
            val storedPhoto = profileDataModel.getStoredPhoto()
            val backupPreferenceModel: BackupPreferenceModel = profileBinder.signInSettings
            // No rows and no new photo means no backup; a new photo alone counts only when no
            // stored photo exists. For example, hasBackupData false, hasPhotoData true and an
            // empty storedPhoto takes the else branch.
            if (!hasBackupData && (!hasPhotoData || hasBytes(storedPhoto))) {
                r4.isExistBackupData = false
                AppLog.i("ProfileModel-Backup", "getBackupProfileData setExistBackupProfile false")
                backupPreferenceModel.setIsExistBackupProfile(false)
                // The backup action is run through Completable.fromAction with no scheduler, so it
                // executes on the calling thread during subscribe.
                if (hasProfileData && baseContactDetail.isLoaded()) {
                    val backupAction = ProfileBackupAction(false, profileBinder)
                    Completable.fromAction(backupAction).subscribe()
                }
            } else {
                // The CRC covers the photo bytes first and then each data item in list order, so a
                // change of content or of item order yields a new value.
                val previousCrc: Long = backupPreferenceModel.getBackupProfileCrc32()
                val crc = CRC32()
                if (hasBytes(r4.photo)) {
                    crc.update(r4.photo!!)
                }
                if (dataItems.size > 0) {
                    dataItems.forEach(CrcConsumer(7, crc))
                }
                AppLog.i("ProfileModel-Backup", "getCRC32 : " + crc.getValue())
                val newCrc: Long = crc.getValue()
                ValueUtil.appendAndLog(StringUtil.concatWithLong(previousCrc, "previousCRC32 : ", ", newCRC32 : "), newCrc, "ProfileModel-Backup")
                // A changed CRC only turns the restore popup flag on; this method never turns it
                // off.
                if (previousCrc != newCrc) {
                    backupPreferenceModel.setShowProfileRestorePopup(true)
                }
                r4.isExistBackupData = true
                AppLog.i("ProfileModel-Backup", "getBackupProfileData setExistBackupProfile true")
                backupPreferenceModel.setIsExistBackupProfile(true)
                // The new CRC is saved so the next call compares against this backup's content.
                backupPreferenceModel.setBackupProfileCrc32(newCrc)
                // The photo is removed from the record after it has been included in the CRC, so a
                // stored photo still affects the saved checksum but is not returned.
                if (hasBytes(storedPhoto)) {
                    r4.photo = null
                }
            }
            return r4
        }

        /**
         * True when any of prefix, given, middle, family or suffix name is non-empty; phonetic
         * parts are not considered.
         */
        @JvmStatic
        fun hasStructuredName(item: StructuredNameDataItem): Boolean {
            return !TextUtils.isEmpty(item.getPrefix()) || !TextUtils.isEmpty(item.getGivenName())
                    || !TextUtils.isEmpty(item.getMiddleName()) || !TextUtils.isEmpty(item.getFamilyName())
                    || !TextUtils.isEmpty(item.getSuffix())
        }

        /**
         * True when any of the three phonetic parts is non-empty.
         */
        @JvmStatic
        fun hasPhoneticName(item: StructuredNameDataItem): Boolean {
            return !TextUtils.isEmpty(item.getPhoneticGivenName()) || !TextUtils.isEmpty(item.getPhoneticMiddleName())
                    || !TextUtils.isEmpty(item.getPhoneticFamilyName())
        }

        /**
         * Null values count as no name, which lets the contact's name be backed up when the bundle
         * has no single data.
         */
        @JvmStatic
        fun hasStructuredNameValues(cv: ContentValues?): Boolean {
            return cv != null && (!TextUtils.isEmpty(cv.getAsString("profile_prefix_name"))
                    || !TextUtils.isEmpty(cv.getAsString("profile_given_name"))
                    || !TextUtils.isEmpty(cv.getAsString("profile_middle_name"))
                    || !TextUtils.isEmpty(cv.getAsString("profile_family_name"))
                    || !TextUtils.isEmpty(cv.getAsString("profile_suffix_name")))
        }

        /**
         * Like the name check, null values return false, so phonetic parts are then eligible for
         * backup.
         */
        @JvmStatic
        fun hasPhoneticNameValues(cv: ContentValues?): Boolean {
            return cv != null && (!TextUtils.isEmpty(cv.getAsString("profile_phonetic_given_name"))
                    || !TextUtils.isEmpty(cv.getAsString("profile_phonetic_middle_name"))
                    || !TextUtils.isEmpty(cv.getAsString("profile_phonetic_family_name")))
        }

        /**
         * Both null and zero-length arrays count as having no bytes.
         */
        @JvmStatic
        fun hasBytes(bytes: ByteArray?): Boolean {
            return bytes != null && bytes.isNotEmpty()
        }
    }
}
