/*
 * Runs one of several unrelated background jobs on a worker thread, chosen by switchId, with
 * firstArg and secondArg cast to whatever that job needs. Each job returns a different kind of
 * result through the untyped Any? of call(): a plain value, a Pair, or an RxJava Observable or
 * Single that the caller subscribes to. Several jobs block the calling thread, through
 * blockingGet, blockingFirst, runBlocking or provider queries, so call() must not run on the main
 * thread. The private extension functions at the end support the shortcut, profile and suggestion
 * jobs.
 */
package app.contacts.tasks

import accounttype.model.AccountTypeModel
import android.content.ContentValues
import android.net.Uri
import android.os.CancellationSignal
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.util.Pair
import androidx.work.impl.WorkDatabase_Impl
import app.blocknumber.BlockNumberModel
import shortcut.photo.ShortcutDataSource
import shortcut.ShortcutModel as ShortcutDataLoader
import com.samsung.android.dialtacts.model.data.PhoneNumberItem
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.model.data.ProfileContact as ProfileSummary
import com.samsung.android.dialtacts.model.data.ShortcutData as ShortcutContactData
import app.Logger2 as Logger
import app.common.PhoneNumberHelper
import app.bootstrap.ContactListQuery as SuggestionRequest
import app.contacts.data.ContactDataSource
import app.contactdata.ContactListDataSource
import contactlist.SuggestionQueryState
import app.contacts.list2.ContactListUiModel
import app.contacts.list2.ContactListFunction as SuggestionListener
import app.contacts.list2.SwitchingCallbackAdapter as UiCallback
import contactdetail.presenter.ContactDetailPresenter
import detailui.PredicateAdapter
import java.io.FileNotFoundException
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import app.keystring.model.KeyStringModel
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import lambdas.BlockCheckConsumer
import app.calllog.AppFunctionHandler
import app.phone.AppServices
import lambdas.NumberPredicate
import lambdas.ProviderCallable
import liststeps.ListStep
import app.data.PhoneLookupModel
import app.dispatch2.DispatchLambda as ListTask
import logging.LogHelper
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import pde.PdeData
import pde.PersonDataSource as PdeModel
import app.dialer.data.DialerPreferenceModel
import app.pde.data.PdeDataSource
import app.profile6.ProfileModel
// The profile model's provider-side source (cpDataSource.dataSource, as ProfileModel casts it).
import app.profile3.ProfileDataSource
import profileprovider.ProviderProfileSource
import app.projection.ContactProjections
import recording.RecordingFileResolver
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Supplier
import streams.ConsumerAdapter
import profilesuggestion.ProfileSuggestionData
import tag.TagValidationResult
import dialer.TelephonyDataSource

/**
 * A Callable whose two arguments are untyped. Passing the wrong type for a switchId fails with a
 * ClassCastException at that job's cast, not when the task is built.
 */
class BackgroundTask(val switchId: Int,
                     val firstArg: Any?,
                     val secondArg: Any?) : Callable<Any?> {

    /**
     * Only kind 21 throws FileNotFoundException on purpose. Other exceptions that no job catches
     * propagate to whoever runs the Callable.
     */
    @Throws(FileNotFoundException::class)
    override fun call(): Any? {
        return when (switchId) {
            0 -> {
                // Kind 0 fills a shortcut's contact data from the row at uri and returns it. The
                // data is returned even when the query fails, in which case only uri is set.
                val loader = firstArg as ShortcutDataLoader
                val uri = secondArg as Uri
                val dataSource = loader.provider
                Logger.debug("ShortcutDataSource", "Call loadContactData")
                val data = ShortcutContactData()
                data.uri = uri
                try {
                    // A null cursor and any exception from the query or the photo load are only
                    // logged, so a missing contact gives a mostly empty result instead of an
                    // error.
                    dataSource.contentResolver.query(uri, ShortcutDataSource.PROJECTION, null, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            data.displayName = cursor.getString(0)
                            data.lookupKey = cursor.getString(1)
                            data.contactId = cursor.getLong(2)
                            data.photoId = cursor.getLong(3)
                            data.photoUri = cursor.getString(4)
                            // Runs after photoId and photoUri are set, because loadPhoto receives
                            // the whole data object.
                            data.photoData = dataSource.loadPhoto(data)
                            // getColumnIndex returns -1 when the provider has no such column, so
                            // on providers without it the initial stays unset here and onLoaded
                            // may fill it.
                            val columnIndex = cursor.getColumnIndex("sec_primary_name_initial")
                            if (columnIndex != -1) {
                                data.primaryNameInitial = cursor.getString(columnIndex)
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.info("ShortcutDataSource", "loadContactData error : " + e.message)
                }
                // Runs after the try block, so even a failed query still tries to fetch the name
                // initial for a positive contactId.
                loader.onLoaded(data)
                data
            }
            // Kinds constructed by nothing here; their branches are in BackgroundTaskLegacyKinds.kt (out of the build).
            1, 3, 4, 8, 9, 10, 16, 18, 19, 20, 22, 23, 24, 25, 27, 28 ->
                throw IllegalArgumentException("BackgroundTask kind $switchId is constructed by nothing here")
            2 -> {
                // Kind 2 returns the gallery media for a name raw contact UUID.
                val pdeModel = firstArg as PdeModel
                val nameRawContactUuid = secondArg as String
                try {
                    // The gallery's photos linked to the contact's name raw contact.
                    pdeModel.dataSource.getGalleryPersonMedia(nameRawContactUuid)
                } catch (e: Throwable) {
                    // Any Throwable, including errors, becomes an empty list, so the caller cannot
                    // tell a failure from a contact that has no media.
                    Logger.error(e, "PdeModel", "Cannot get linked data: ")
                    emptyList<Any?>()
                }
            }
            5 -> {
                // Kind 5 returns a short description of where a number belongs, either a country
                // name or a geocoded location, and returns an empty string when there is none.
                val number = firstArg as String?
                val countryIso = secondArg as String?
                var formatted: String? = null
                // Numbers starting with * or ending with # are service codes and are never parsed.
                // A null or empty number or country ISO also skips parsing, so the result is an
                // empty string.
                if (!number.isNullOrEmpty() && !number.startsWith("*") && !number.endsWith("#") && !countryIso.isNullOrEmpty()) {
                    try {
                        val parser = PhoneNumberUtil.getInstance()
                        val parsedNumber = PhoneNumber()
                        // parse keeping the raw input and checking the region (libphonenumber's parseAndKeepRawInput)
                        parser.parseAndKeepRawInput(number, countryIso, parsedNumber)
                        // An UNKNOWN type leaves formatted null. For example, a number too short
                        // to be valid for its region gives an empty result.
                        val numberType = PhoneNumberUtil.getInstance().getNumberType(parsedNumber)
                        Logger.info("PhoneNumberUtil", "phoneNumberType : " + numberType.name)
                        // Only a number of known type is formatted. A mobile number is passed on
                        // as mobile.
                        if (numberType != PhoneNumberUtil.PhoneNumberType.UNKNOWN) {
                            val isMobile = numberType == PhoneNumberUtil.PhoneNumberType.MOBILE
                            val targetIso = PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsedNumber)
                            Logger.info("PhoneNumberUtil", "targetIso : $targetIso")
                            // An empty region code means the number matched no single region, so
                            // nothing is described.
                            if (!TextUtils.isEmpty(targetIso)) {
                                // US and CA numbers are treated as one region
                                if (!TextUtils.equals(countryIso, targetIso) && (!countryIso.equals("US", ignoreCase = true)
                                            && !countryIso.equals("CA", ignoreCase = true)
                                            || !targetIso.equals("US", ignoreCase = true) && !targetIso.equals("CA", ignoreCase = true)) && PhoneNumberHelper.isSupportedRegion(targetIso)) {
                                    // other country: its name (with the local time for fixed lines)
                                    formatted = PhoneNumberHelper.getCountryWithTime(isMobile, parsedNumber, targetIso)
                                } else if (com.samsung.android.dialtacts.util.CscFeatureUtil.isOpStyleUSA() && parsedNumber.countryCode == 1) {
                                    // NANP number: its geocoded location (on USA-style devices; the
                                    // settings flag the original test read exists nowhere here)
                                    formatted = PhoneNumberHelper.getGeocodedLocation(parsedNumber)
                                }
                            }
                        }
                    } catch (e: NumberParseException) {
                    } catch (e: Exception) {
                        Logger.error("PhoneNumberUtil", "Exception " + e.toString())
                    }
                }
                formatted ?: ""
            }
            6 -> {
                // Two callers share this kind; the first argument tells them apart: a lookup model
                // finds the contact of a number, a preference model reads the boolean flag named by
                // the key (unset reads false), as PopupDisplayRule's do-not-show checks expect.
                if (firstArg is DialerPreferenceModel) {
                    // Returns a Boolean directly. getBoolean2 is given false as the default for a
                    // key that is not set.
                    firstArg.preference.getBoolean2(secondArg as String, false)
                } else {
                    // The lookup-model half (ContactLookupModel exists nowhere; no caller passes one) is in BackgroundTaskLegacyKinds.kt.
                    throw IllegalArgumentException("BackgroundTask kind 6 takes a DialerPreferenceModel")
                }
            }
            7 -> {
                // Kind 7 sends a dialer special code to the telephony manager and always returns
                // true.
                val keyStringModel = firstArg as KeyStringModel
                val keyString = secondArg as String
                val telephonySource = keyStringModel.contactSource
                // Removes every '*', ',' and '#', so "*#1234#" is sent as "1234".
                val specialCode = keyString.replace(Regex("[*,#]"), "")
                // The model's contact source must be a TelephonyDataSource, otherwise this cast
                // throws before anything is sent.
                val telephonyDataSource = telephonySource as TelephonyDataSource
                try {
                    telephonyDataSource.telephonyManager.sendDialerSpecialCode(specialCode)
                } catch (e: UnsupportedOperationException) {
                    // Special codes are not supported on this device
                }
                // true comes back whether or not the device accepted the code.
                true
            }
            // Kind 11 (restore of the profile backup) moved to BackgroundTaskLegacyKinds.kt.
            11 -> throw UnsupportedOperationException("restoreBackupProfileData: kind 11 moved aside")
            12 -> {
                // Kind 12 returns an Observable of favorite photo suggestions for the request's
                // filter. The Observable is empty when the suggestion feature is off.
                val uiModel = firstArg as ContactListUiModel
                val request = secondArg as SuggestionRequest
                if (!uiModel.components.getPdeModule().dataSource.isFavoritePhotoSuggestionEnabled()) {
                    Logger.debug("ContactListUiModel", "isFavoritePhotoSuggestionEnabled false")
                    Observable.empty<Any>()
                } else {
                    // One CancellationSignal is shared by the query state and the mapping task, so
                    // cancelling it stops both the provider query and the per-item work.
                    val signal = CancellationSignal()
                    val contactListDataSource = uiModel.components.getContactListDataSource()
                    val queryState = SuggestionQueryState(contactListDataSource, request.filter, request.includeProfile,
                        request.includeFavorites, false, signal)
                    // In this generate overload, the Supplier hands over the prepared query state,
                    // the first ListStep produces items from it, and the second ListStep disposes
                    // of the state when the stream ends.
                    val generated = Observable.generate(Supplier<Any> { queryState }, ListStep(25), ListStep(26))
                    val handled = generated.map(UiCallback(ListTask(1, uiModel, signal), 26))
                    handled.filter(UiCallback(SuggestionListener(uiModel, 0), 27))
                        .doFinally(Action { signal.cancel() })
                }
            }
            13 -> {
                // Kind 13 builds the profile suggestion data completely inside call() and only
                // wraps the finished value in Single.just, so every step below blocks the worker
                // thread.
                val uiModel = firstArg as ContactListUiModel
                val signal = secondArg as CancellationSignal
                val components = uiModel.components
                val profileModel = components.getProfileModel() as ProfileModel
                // hasElsaNor picks which source answers the profile URI query, and later whether
                // provider card data is read at all.
                val profileUriSource = if (profileModel.hasElsaNor()) {
                    val accountSource = profileModel.saDataSource
                    Logger.info("ProfileModel-SA", "getProfileUri")
                    Maybe.fromCallable(ProviderCallable(13, accountSource))
                } else {
                    val providerSource = profileModel.cpDataSource
                    Logger.info("ProfileModel-CP", "getProfileUri")
                    Maybe.fromCallable(ProviderCallable(11, providerSource))
                }
                // blockingGet returns null for an empty Maybe. In that case a fixed lookup URI
                // under "profile" is used, so profileUri is never null.
                val uri = profileUriSource.blockingGet() as Uri?
                val profileUri = uri
                    ?: Uri.withAppendedPath(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                        "profile"), "9223372034707292161")
                val cardData: ProfileCardData?
                if ((components.getAccountTypeModel() as AccountTypeModel).isProfileCached()) {
                    val values = (components.getProfileModel() as ProfileModel).getCachedProfileValues()
                    cardData = if (values != null) ProfileCardData.fromContentValue(values, true) else null
                } else {
                    val currentProfileModel = components.getProfileModel() as ProfileModel
                    // When hasElsaNor is true, no provider card values are read, so cardData ends
                    // up null on this path.
                    val values = if (currentProfileModel.hasElsaNor()) {
                        null
                    } else {
                        ProviderProfileSource.toContentValues(
                            currentProfileModel.cpDataSource.dataSource.queryProfile(null))
                    }
                    cardData = if (values != null) ProfileCardData.fromContentValue(values, true) else null
                }
                // blockingFirst waits for the first profile emission. Any failure, including an
                // empty stream, is logged and treated as no profile.
                val profileSummary: ProfileSummary? = try {
                    (components.getProfileModel() as ProfileModel).loadProfile(signal).blockingFirst()
                } catch (e: Exception) {
                    Logger.exception(e, "ContactListUiModel", "Exception in loading profile")
                    null
                }
                val displayName = profileSummary?.displayName ?: ""
                val hasPhoto: Boolean
                if (profileSummary == null) {
                    Logger.debug("ContactListUiModel", "Could not load profile")
                    hasPhoto = false
                } else {
                    val photoUri = profileSummary.photoUri
                    // A non-empty photo URI or a positive photo ID counts as a photo. For example,
                    // a null photoUri with photoId 5 gives true, and an empty photoUri with
                    // photoId 0 gives false.
                    hasPhoto = photoUri != null && photoUri.length != 0 || profileSummary.photoId > 0L
                }
                val meData: PdeData? = try {
                    // runBlocking runs the suspend loader on this thread. A failure leaves meData
                    // null and does not fail the whole result.
                    runBlocking(EmptyCoroutineContext) { uiModel.loadPdeMeData() }
                } catch (e: Exception) {
                    Logger.exception(e, "ContactListUiModel", "Exception in loading PDE me data")
                    null
                }
                Single.just(ProfileSuggestionData(profileUri, displayName, hasPhoto, profileSummary?.photoUri, cardData, meData))
            }
            14 -> {
                // The add-tag dialog's number check: its tag observer (AppFunctionHandler kind 0)
                // passes itself; the contact lookup and the tag store are the app model set's.
                val validator = firstArg as AppFunctionHandler
                val number = secondArg as String
                val services = AppServices.shared
                try {
                    // A non-null lookup result means the number already belongs to a contact. The
                    // -1 and null arguments are passed as they stand.
                    if (services.numberLookupModel().getDataViaPhoneNumber(number, -1L, -1, null) != null) {
                        TagValidationResult.SAVED_AS_CONTACT
                    } else if (services.getTagModel().isSaveAsTag(number)) {
                        TagValidationResult.SAVED_AS_TAG
                    } else {
                        TagValidationResult.VALID_CHANGED
                    }
                } catch (e: Exception) {
                    // Any exception from either lookup becomes ERROR, so the dialog gets a result
                    // instead of a crash.
                    LogHelper.logError(e, "validateNumber error : ", "AddTagPresenter")
                    TagValidationResult.ERROR
                }
            }
            15 -> {
                // Kind 15 blocks every listed number that is not already blocked.
                val numbers = firstArg as List<String>
                val blockNumberModel = secondArg as BlockNumberModel
                val callSettings = blockNumberModel.dataSource
                Logger.info("BlockNumberModel", "blockNumbers " + numbers.size)
                Logger.debug("BlockNumberModel", "blockNumber")
                // Pairs each raw number with its separator-free form. For example, "010-1234-5678"
                // pairs with "01012345678"; the stripped form is stored and the raw form goes into
                // the event.
                val numberPairs = numbers.map { it to PhoneNumberUtils.stripSeparators(it) }
                val newNumbers = numberPairs.filter { !blockNumberModel.isNumberBlocked(it.first, it.second) }
                for (pair in newNumbers) {
                    // A number whose store fails is skipped, with no change notification and no
                    // event, and the loop goes on to the next one.
                    if (!callSettings.blockNumber(pair.second)) continue
                    val uri = Uri.parse("content://com.android.phone.callsettings/reject_num")
                    // Notifies observers of the reject-number URI after each successful block, so
                    // lists watching it refresh.
                    callSettings.resolver.notifyChange(uri, null)
                    blockNumberModel.sendBlockEventToRallaTor(pair.first, true)
                }
                // Returns the size of the input list, which counts numbers that were already
                // blocked or failed to store.
                numbers.size
            }
            17 -> {
                // Kind 17 returns the contact's phone number items as an Observable, using the
                // getter below with firstArg and secondArg.
                phoneNumberItemList
            }
            21 -> {
                // Kind 21 resolves recording file names to a path and a file URI.
                val fileNames = firstArg as ArrayList<String>
                val resolver = secondArg as RecordingFileResolver
                for (fileName in fileNames) {
                    val path = RecordingFileResolver.resolvePath(fileName, com.samsung.android.dialtacts.util.CscFeatureUtil.isOpStyleJPN())
                    // The first name that resolves to a non-empty path wins, and the rest are
                    // never looked at.
                    if (path.length > 0) {
                        val uri = resolver.getFileUri(path)
                        return Pair(path, uri)
                    }
                }
                // Reached for an empty list or when every name resolves to an empty path.
                throw FileNotFoundException()
            }
            // Kind 26 is constructed only by the calllog10 adapter (the duplicate family): BackgroundTaskLegacyKinds.kt.
            else -> {
                // Every other switchId lands here and expects a ContactDetailPresenter and a list
                // of numbers. It returns whether the block check kept allMatched true.
                val presenter = firstArg as ContactDetailPresenter
                val phoneNumbers = secondArg as List<*>
                val uiModel = presenter.uiModel
                // An AtomicBoolean because the parallel stream runs the consumer on several
                // threads. It starts true, so an empty list, or one the predicate filters out
                // completely, gives true.
                val allMatched = AtomicBoolean(true)
                // forEach on a parallel stream gives no order, so the consumer must not rely on
                // the order of numbers.
                val stream = phoneNumbers.parallelStream()
                val filtered = stream.filter(PredicateAdapter(1, NumberPredicate(12)))
                filtered.forEach(ConsumerAdapter(1, BlockCheckConsumer(1, uiModel, allMatched)))
                allMatched.get()
            }
        }
    }
    private val phoneNumberItemList: Observable<*>
        get() {
            // Reads the same firstArg and secondArg as kind 17. The data source's resolver must be
            // a ContactDataSource, otherwise the cast throws.
            val contactListDataSource = firstArg as ContactListDataSource
            var uri = secondArg as Uri
            val contactDataSource = contactListDataSource.resolver as ContactDataSource
            Logger.info("ContactDataSource", "getPhoneNumberItemList : uri = $uri, getPrimaryIfExist = true")
            val items = ArrayList<PhoneNumberItem>()
            val uriString = uri.toString()
            if (uriString.startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
                if (!uriString.endsWith("data")) {
                    uri = Uri.withAppendedPath(uri, "data")
                }
            } else if (!uriString.startsWith(ContactsContract.Data.CONTENT_URI.toString())) {
                throw UnsupportedOperationException("Input Uri must be contact Uri or data Uri (input: \"$uri\")")
            }
            // Selects phone and SIP address rows that have a number. A null cursor gives an empty
            // result.
            contactDataSource.resolver.query(uri, ContactProjections.dataSetProjection,
                "mimetype IN ('vnd.android.cursor.item/phone_v2', 'vnd.android.cursor.item/sip_address') AND data1 NOT NULL",
                null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val item = PhoneNumberItem()
                    item.dataId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                    item.number = cursor.getString(cursor.getColumnIndexOrThrow("data1"))
                    item.accountType = cursor.getString(cursor.getColumnIndexOrThrow("account_type"))
                    item.dataSet = cursor.getString(cursor.getColumnIndexOrThrow("data_set"))
                    // data2 is read as the integer label type, and data3, the custom label text,
                    // goes into type.
                    item.labelType = cursor.getInt(cursor.getColumnIndexOrThrow("data2"))
                    item.type = cursor.getString(cursor.getColumnIndexOrThrow("data3"))
                    item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"))
                    item.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"))
                    // A super primary number replaces every other number
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("is_super_primary")) != 0) {
                        // Discards the numbers collected so far and stops reading, so the result
                        // holds only the first super-primary row.
                        items.clear()
                        items.add(item)
                        Logger.info("ContactDataSource", "getPhoneNumberItemList : found super primary phone number.")
                        break
                    }
                    items.add(item)
                }
            }
            // Emits the collected items in cursor order. The Observable completes at once when
            // there were none.
            return Observable.fromIterable(items)
        }
}

// The kept shortcut model is shortcut.ShortcutModel (the start path builds it). Its photo source
// is `preferences`; kind 0 reads it as the loader's provider.
private val ShortcutDataLoader.provider: ShortcutDataSource
    get() = preferences

/**
 * Called once a contact shortcut's row has been read (kind 0). A row without the provider's name initial
 * gets it from the contact's name; a failed look-up is logged and leaves the initial empty.
 */
private fun ShortcutDataLoader.onLoaded(data: ShortcutContactData) {
    // Fills the initial only when it is still empty and the contact ID is positive, so a row that
    // failed to load (contactId 0) triggers no lookup.
    if (TextUtils.isEmpty(data.primaryNameInitial) && data.contactId > 0) {
        try {
            data.primaryNameInitial = provider.getNameInitial(data.contactId)
        } catch (e: Exception) {
            Logger.error("ShortcutModel", e.message)
        }
    }
    Logger.debug("ShortcutModel", "onLoaded : " + data.contactId)
}

/**
 * The provider's profile card rows (profile/data with the profile card mimetype, the rows
 * getProfileCards reads), super-primary first; a selection narrows them further.
 */
private fun ProfileDataSource.queryProfile(selection: String?): android.database.Cursor? =
    resolver.query(
        Uri.parse("content://com.android.contacts/profile/data"),
        null,
        "mimetype = ?" + (if (selection != null) " AND ($selection)" else ""),
        arrayOf("vnd.sec.cursor.item/profile_card"),
        "is_super_primary DESC"
    )

/**
 * Favorite photo suggestions offer faces from the person-link service for starred contacts without a
 * photo, so they are on only while that service is available (getUnlinkedPersonsByName answers
 * nothing without it). No setting of its own exists in the tree.
 */
private fun PdeDataSource.isFavoritePhotoSuggestionEnabled(): Boolean = isPersonLinkAvailable()
