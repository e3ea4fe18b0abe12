/*
 * Serves the user's own profile from one of two stores. When an account of the sign-in type exists
 * (hasElsaNor), reads go through saDataSource to the account-side profile provider and the profile
 * cache; otherwise they go through cpDataSource to the Contacts Provider profile.
 * getDefaultPhoneNumber picks a SIM number that fills in for a missing name or default number.
 * getProfileDataCursor builds the one-row cursor that loadProfile turns into a ProfileContact,
 * while observeProfile and getProfileCardObservable signal when that row should be read again.
 * Profile cards are restored to both the account service and the provider; shared cards are saved
 * into a local raw contact with a generated thumbnail.
 */
package app.profile6
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable

import account.AccountDataSource
import account.AccountSource
import app.places.PlacesActionHandler
import app.dialer.data.BackupPreferenceModel
import profile.cache.ProfileCacheDataSource
import app.dialpad.CallbackAdapter
import profilecard.ProfileCardContactStore
import app.profilecard.SaveProfileCardTask
import app.common.EsimUtil
import app.Logger2
import cp.ProfileCpModel
import app.profile3.ContactRowMapper
import app.profile3.ProfileDataSource
import app.profile3.ProfileRowMapper
import app.text.DebugLog
import app.contact.data.LongDataItem as ProfileCard
import app.dispatch.Schedulers as AppSchedulers
import logging.LogUtils as ExceptionLog
import app.dialer.misc.MappingFunction
import app.dialer.support2.ProfileModel as MobileService
import app.util4.ModelNameUtils
import app.observer.ContentObserverDataSource
import app.photo2.PhotoModel
import app.photo2.PhotoModelImpl
import app.callscreening.ProfileSADataSource
import app.profile5.ProfileDataSource as ProfileSaSourceImpl
import app.settings.SettingModel as SettingModelImpl
import app.sim2.SimModel
import app.sim2.SimModel as SimModelImpl
import app.contacts.datasource.TaskRunnable
import app.telephony.TelephonyModel
import app.telephony.TelephonyModel as TelephonyModelImpl
import com.samsung.android.dialtacts.model.data.ProfileContact
// The profile row heads the contact list, whose loader takes every cursor as a CallLogCursor (the DataCursor the list sources name).
import com.samsung.android.dialtacts.model.data.CallLogCursor as DataCursor
import com.samsung.android.dialtacts.model.data.ProfileCardData
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.TextUtils
import java.io.ByteArrayInputStream
import java.util.Arrays

/**
 * Keeps no mutable state of its own. Each call runs the account check again, so a sign-in or
 * sign-out changes which store later calls use, with no reset needed.
 */
class ProfileModel(
    val cpDataSource: ProfileCpModel,
    val saDataSource: ProfileSADataSource,
    val accountProvider: AccountSource,
    val signInSettings: BackupPreferenceModel,
    val cacheDataSource: ProfileCacheDataSource,
    val simPreference: TelephonyModel,
    val resourceProvider: ContentObserverDataSource,
    val simSettings: SimModel,
    val mobileService: MobileService,
    val clock: ProfileCardContactStore,
    val thumbnailProvider: PhotoModel
) : ContactSync.Source {
    /**
     * Deletes the profile's email data rows in the cache. The result is true whenever the delete
     * did not throw, even if it removed no rows.
     */
    override fun clearDefaultEmail(): Boolean {
        Logger2.i("ProfileModel", "clearDefaultEmail")
        val cache = this.cacheDataSource
        val uri = cache.profileUri.buildUpon().appendEncodedPath("data/emails").build()
        val runDelete = try {
            cache.resolver.delete(uri, null, null)
            true
        } catch (e: Exception) {
            ExceptionLog.logFailure(e, StringBuilder("deleteDefaultEmail error : "), "ProfileModel-CacheDataSource")
            false
        }
        // The task is started on the io scheduler and never awaited, so its outcome cannot change
        // the value returned below.
        val completable: Completable = Completable.fromAction(TaskRunnable(17, this))
        completable.subscribeOn(AppSchedulers.io()).subscribe()
        return runDelete
    }

    /**
     * Clears the cached phone rows, clears the provider's default-phone flags when no account
     * exists, then seeds the cache with the SIM number again. Only the cache delete decides the
     * returned value.
     */
    override fun clearDefaultPhoneNumber(): Boolean {
        Logger2.i("ProfileModel", "clearDefaultPhoneNumber")
        val cache = this.cacheDataSource
        val uri = cache.profileUri.buildUpon().appendEncodedPath("data/phones").build()
        val runDelete = try {
            cache.resolver.delete(uri, null, null)
            true
        } catch (e: Exception) {
            ExceptionLog.logFailure(e, StringBuilder("deleteDefaultPhoneNumber error : "), "ProfileModel-CacheDataSource")
            false
        }
        // With an account, the provider's phone rows are left as they are; only the cache is
        // cleared.
        if (!this.hasElsaNor()) {
            Logger2.i("ProfileModel-CP", "clearDefaultPhoneNumber")
            val dataSource = this.cpDataSource.dataSource
            val dataUri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data")
            val values = ContentValues()
            // Zeroing both flags on every phone_v2 row of the profile leaves the profile with no
            // primary and no super-primary phone.
            values.put("is_primary", 0)
            values.put("is_super_primary", 0)
            dataSource.resolver.update(dataUri, values, "mimetype=?", arrayOf("vnd.android.cursor.item/phone_v2"))
        }
        // Re-seeding keeps a default number in the cache after the clear; when no SIM yields a
        // number, the cache stays empty.
        val phoneNumber = this.getDefaultPhoneNumber()
        if (!TextUtils.isEmpty(phoneNumber)) {
            cache.setDefaultPhoneNumber(2, 0, phoneNumber, "SIM")
        }
        return runDelete
    }

    /**
     * Without an account the result is an empty array rather than null, so callers can test the
     * size.
     */
    override fun getPhoto(): ByteArray? {
        if (this.hasElsaNor()) {
            return (this.saDataSource.saSource as ProfileSaSourceImpl).getPhoto()
        }
        Logger2.e("ProfileModel", "getPhoto is not available")
        return ByteArray(0)
    }

    /**
     * Returns one of three things. With an account, it is a one-row MatrixCursor built from the
     * account side, or a placeholder when that service is unreachable. Without one, it is the
     * provider's profile cursor, or a placeholder row when the query finds nothing or fails.
     */
    override fun getProfileDataCursor(cancellationSignal: CancellationSignal?): DataCursor? {
        // -1 fills the id and photo_id of placeholder rows that have no real contact or photo
        // behind them.
        val emptyId = -1
        var result: DataCursor?
        if (this.hasElsaNor()) {
            val sa = this.saDataSource
            val columns = arrayOf("_id", "display_name", "photo_id", "photo_uri", "lookup")
            val cursor = MatrixCursor(columns)
            // Placeholder row when the service is neither connected nor available: id 0, the SIM
            // number as display name, photo_id -1, no photo uri, lookup "profile".
            if (!(sa.mobileService as MobileService).isConnected() && !sa.isProfileServiceAvailable()) {
                Logger2.i("ProfileModel-SA", "getProfileDataCursor mobile service is not available")
                val phoneNumber = this.getDefaultPhoneNumber()
                val mapper = ProfileRowMapper(phoneNumber, 2)
                cursor.addRow(arrayOf<Any?>(0L, phoneNumber, emptyId, null, "profile"))
                result = DataCursor(cursor, mapper)
            } else {
                Logger2.i("ProfileModel-SA", "getProfileDataCursor")
                val contact = ProfileContact()
                val photo = (sa.saSource as ProfileSaSourceImpl).getPhoto()
                val cache = sa.cacheDataSource as ProfileCacheDataSource
                var photoUri = cache.profileUri.toString() + "/photo"
                // An empty photo clears photoUri, so no photo is loaded for the row. A stored id
                // of 5, for example, becomes -5.
                if (photo.size == 0) {
                    // A negative photo id marks the cached photo as removed
                    val photoId = cache.queryPhotoId()
                    if (photoId > 0L) {
                        cache.setPhotoId(photoId * -1L)
                    }
                    photoUri = ""
                } else {
                    Logger2.i("ProfileModel-CacheDataSource", "insertOrUpdatePhoto ")
                    if (photo.size <= 0) {
                        Logger2.d("ProfileModel-CacheDataSource", "insertOrUpdatePhoto zero")
                        val photoId = cache.queryPhotoId()
                        if (photoId > 0L) {
                            cache.setPhotoId(photoId * -1L)
                        }
                    } else {
                        // Locking the cache makes the compare, the write and the id bump one step
                        // for any other code that locks the same cache object.
                        synchronized(cache) {
                            var unchanged = false
                            // The bytes are compared only when a positive photo id says a stored
                            // photo exists; with an id of zero or below, the new bytes are always
                            // written.
                            if (cache.queryPhotoId() > 0L) {
                                val equal = Arrays.equals(photo, cache.loadPhotoBinaryData())
                                Logger2.i(
                                    "ProfileModel-CacheDataSource",
                                    "insertOrUpdatePhoto equal : " + equal + " " + cache.queryPhotoId()
                                )
                                unchanged = equal
                            }
                            if (!unchanged) {
                                // Streams the bytes into the cache's photo entry in 16 KiB chunks.
                                // read returns -1 at the end of the array, which ends the loop.
                                val uri = cache.profileUri.buildUpon().appendEncodedPath("photo").build()
                                try {
                                    cache.resolver.openAssetFileDescriptor(uri, "rw")!!.use { descriptor ->
                                        descriptor.createOutputStream().use { stream ->
                                            ByteArrayInputStream(photo).use { input ->
                                                val buffer = ByteArray(16384)
                                                while (true) {
                                                    val read = input.read(buffer)
                                                    if (read <= 0) {
                                                        break
                                                    }
                                                    stream.write(buffer, 0, read)
                                                }
                                            }
                                        }
                                        // The id after a write is always positive and differs from
                                        // the one before: 5 becomes 6, 0 becomes 1, and -5 is
                                        // first turned into 5 and then becomes 6.
                                        var photoId = cache.queryPhotoId()
                                        if (photoId <= 0L) {
                                            Logger2.i("ProfileModel-CacheDataSource", "insertOrUpdatePhoto prev : " + photoId)
                                            photoId *= -1L
                                        }
                                        cache.setPhotoId(photoId + 1L)
                                    }
                                } catch (e: Exception) {
                                    Logger2.e("ProfileModel-CacheDataSource", "insertOrUpdatePhoto error : " + e.message)
                                }
                            }
                        }
                    }
                }
                // The row gets id 0 and takes its display name in the name order from the
                // settings. The photo id is read again here, so it reflects any update made above.
                contact.id = 0L
                contact.type = "profile"
                val saSource = sa.saSource
                val nameDisplayOrder = (sa.settingModel as SettingModelImpl).displayOrder
                contact.displayName = saSource.getDisplayName(nameDisplayOrder)
                contact.photoId = cache.queryPhotoId()
                contact.photoUri = photoUri
                contact.isProfile = true
                val mapper = MappingFunction(4, contact)
                cursor.addRow(arrayOf<Any?>(contact.id, contact.displayName, contact.photoId, contact.photoUri, contact.getLookup()))
                result = DataCursor(cursor, mapper)
            }
        } else {
            // The number is read before the query so that both the real row's mapper and the
            // placeholder's mapper receive it.
            val phoneNumber = this.getDefaultPhoneNumber()
            Logger2.i("ProfileModel-CP", "getProfileDataCursor")
            val dataSource = this.cpDataSource.dataSource
            val columns = arrayOf("_id", "display_name", "photo_id", "photo_uri", "lookup")
            var cursor: Cursor? = null
            result = null
            try {
                // The cancellation signal reaches only this provider query; the account-side paths
                // above ignore it.
                cursor = dataSource.resolver.query(
                    ContactsContract.Profile.CONTENT_URI, columns, null, null, null, cancellationSignal
                )
                if (cursor != null && cursor.moveToFirst()) {
                    // On success the open cursor goes to the DataCursor, which then owns it; on
                    // every other path it is closed here.
                    result = DataCursor(cursor, ContactRowMapper(dataSource, 0, phoneNumber))
                } else {
                    cursor?.close()
                }
            } catch (e: Exception) {
                // Any failure, including a cancelled query, leads to the placeholder row below
                // instead of an exception.
                cursor?.close()
            }
            if (result == null) {
                Logger2.i("ProfileModel-CP-DataSource", "no profile info. create cursor with empty profile")
                val emptyCursor = MatrixCursor(columns)
                val mapper = ProfileRowMapper(phoneNumber, 0)
                // Placeholder row: id -1, no name, photo_id -1, no photo uri and no lookup. The
                // mapper is given the SIM number.
                emptyCursor.addRow(arrayOf<Any?>(emptyId, null, emptyId, null, null))
                result = DataCursor(emptyCursor, mapper)
            }
        }
        // The profile row heads the contact list, which takes every row as a ContactInfo; the mappers above build
        // BaseContacts.
        result?.let { it.dataMapper = app.contactlist2.ProfileHeaderContacts.asContactInfoMapper(it.dataMapper) }
        return result
    }

    /**
     * Returns null without an account, and an empty Bundle when the service is unreachable.
     * Otherwise it returns the provider's getProfile result, which can itself be null.
     */
    override fun getSAProfileBundle(): Bundle? {
        if (this.hasElsaNor()) {
            val sa = this.saDataSource
            val bundle: Bundle?
            if (!(sa.mobileService as MobileService).isConnected() && !sa.isProfileServiceAvailable()) {
                Logger2.i("ProfileModel-SA", "getSAProfileBundle mobile service is not available")
                bundle = Bundle()
            } else {
                val saSource = sa.saSource as ProfileSaSourceImpl
                val extras = Bundle()
                // Asks the provider to leave the photo out of the bundle.
                extras.putBoolean("excludePhoto", true)
                bundle = try {
                    saSource.resolver.call(
                        "com.samsung.android.mobileservice.profileProvider", "getProfile", null, extras
                    )
                } catch (e: Exception) {
                    Logger2.e("ProfileModel-SA-DataSource", "getProfileBundle e : " + e.message)
                    val emptyBundle = Bundle()
                    emptyBundle.putBoolean("isSingleDataEmpty", true)
                    emptyBundle.putBoolean("isMultiDataEmpty", true)
                    emptyBundle
                }
                if (bundle == null) {
                    Logger2.e("ProfileModel-SA-DataSource", "getProfileBundle : null")
                } else {
                    Logger2.d(
                        "ProfileModel-SA-DataSource",
                        "getProfileBundle : " + bundle.getBoolean("isSingleDataEmpty") + " " +
                            bundle.getBoolean("isMultiDataEmpty")
                    )
                }
            }
            return bundle
        }
        Logger2.i("ProfileModel", "getSAProfileBundle is not available")
        return null
    }

    /**
     * Returns the first non-empty number of a SIM that is not opportunistic, trying the preferred
     * index first and then the other one. It returns null when neither index qualifies.
     */
    fun getDefaultPhoneNumber(): String? {
        val simPropList = intArrayOf(0, 1)
        // With a single SIM the order stays 0 then 1.
        if (this.simSettings.isMultiSimInserted()) {
            val firstSimEsim = EsimUtil.isEsimSlot(0)
            val secondSimEsim = EsimUtil.isEsimSlot(1)
            // Only the first index is an eSIM, so the other index is tried first.
            if (firstSimEsim && !secondSimEsim) {
                simPropList[0] = 1
                simPropList[1] = 0
            } else if (secondSimEsim || !firstSimEsim) {
                if (firstSimEsim &&
                    this.simPreference.getSimState(0) >=
                    this.simPreference.getSimState(1)
                ) {
                    simPropList[0] = 1
                    simPropList[1] = 0
                }
            }
        }
        val defaultSubId1 = simPropList[0]
        val phoneNumber1 = this.simPreference.getListDisplayNumber(defaultSubId1)
        // An opportunistic subscription is skipped even when it has a number.
        if (!TextUtils.isEmpty(phoneNumber1) && !this.simSettings.isOpportunistic(simPropList[0])) {
            return phoneNumber1
        }
        val defaultSubId2 = simPropList[1]
        val phoneNumber2 = this.simPreference.getListDisplayNumber(defaultSubId2)
        return if (!TextUtils.isEmpty(phoneNumber2) && !this.simSettings.isOpportunistic(simPropList[1])) {
            phoneNumber2
        } else null
    }

    /**
     * The profile card saved in the provider's profile (the copy kept in the db, whatever the
     * account side has shared since): the super-primary card when one is marked, else the first.
     * Null when the profile holds no card.
     */
    fun getCachedProfileValues(): ContentValues? {
        val dataSource = this.cpDataSource.dataSource
        @Suppress("UNCHECKED_CAST")
        val cards = dataSource.getProfileCards() as ArrayList<ContentValues>
        Logger2.i("ProfileModel-CP-DataSource", "getCachedProfileValues : " + cards.size)
        // If several cards have is_super_primary set to 1, the first in list order wins. A card
        // that lacks the key yields null here and is not picked by the first test.
        return cards.firstOrNull { it.getAsInteger("is_super_primary") == 1 } ?: cards.firstOrNull()
    }

    /**
     * The profile's own row (id, name, photo and lookup), read through getProfileDataCursor: the
     * account-side profile with an account, else the provider's. Emits nothing when the cursor
     * has no row.
     */
    fun loadProfile(cancellationSignal: CancellationSignal?): Observable<ProfileContact> {
        // defer runs the query again for each subscriber, on the subscriber's thread, and use
        // closes the cursor once the row has been read.
        return Observable.defer {
            val cursor = getProfileDataCursor(cancellationSignal)
            val contact: ProfileContact? = cursor?.use {
                if (!it.moveToFirst()) {
                    null
                } else {
                    val row = ProfileContact()
                    row.id = it.getLong(it.getColumnIndexOrThrow("_id"))
                    row.displayName = it.getString(it.getColumnIndexOrThrow("display_name"))
                    // A placeholder row gives -1 here, and the account-side row gives the cached
                    // photo id, which can be negative.
                    row.photoId = it.getLong(it.getColumnIndexOrThrow("photo_id"))
                    row.photoUri = it.getString(it.getColumnIndexOrThrow("photo_uri"))
                    row.lookupKey = it.getString(it.getColumnIndexOrThrow("lookup"))
                    row.isProfile = true
                    row
                }
            }
            // A cursor that is null or has no rows completes without emitting anything.
            if (contact == null) Observable.empty() else Observable.just(contact)
        }
    }

    /**
     * Emits true whenever the profile may have changed: the account-side profile provider while
     * an account is signed in, otherwise the Contacts Provider profile and the SIM state (the
     * fallback number comes from the SIM). Observers are registered on subscribe and released on
     * dispose.
     */
    fun observeProfile(): Flowable<Boolean> {
        // Observers on all three sources stay registered whatever the account state. Each filter
        // checks the account again for every event, so only the source that matches the current
        // state passes events on.
        val accountChanges = Flowable.merge(
            resourceProvider.createObservable(false, Uri.parse(SA_PROFILE_SINGLE_URI)),
            resourceProvider.createObservable(false, Uri.parse(SA_PROFILE_MULTI_URI))
        ).filter { hasElsaNor() }
        val providerChanges = resourceProvider.createObservable(true, ContactsContract.Profile.CONTENT_URI)
            .filter { !hasElsaNor() }
        val simChanges = simSettings.listenSimStateChanged()
            .filter { !hasElsaNor() }
            .map { true }
        return Flowable.merge(accountChanges, providerChanges, simChanges)
    }

    /**
     * Always false unless mobileService reports isChinaModel. Otherwise it blocks the calling
     * thread on the details request and returns true only for a non-null result; any error counts
     * as no card.
     */
    override fun hasProfileCard(): Boolean {
        var hasProfileCard = false
        if (!this.mobileService.isChinaModel()) {
            return hasProfileCard
        }
        val values: ContentValues? = try {
            this.mobileService.getDetailsResult().blockingGet() as ContentValues?
        } catch (e: Throwable) {
            DebugLog.logError("Request profile card: Failed: ", "ProfileModel", e)
            null
        }
        if (values != null) {
            hasProfileCard = true
        }
        return hasProfileCard
    }

    override fun hasElsaNor(): Boolean {
        // The !! throws if the data source holds no account manager.
        val accountManager = (this.accountProvider as AccountDataSource).accountManager!!
        val accounts = accountManager.getAccountsByType("com.osp.app.signin")
        // True as soon as one account of the sign-in type exists. The check is made on every call
        // and never cached.
        return !accounts.isEmpty()
    }

    /**
     * Whether the user's own profile (the "Me" contact) exists: ContactsContract.Profile holds a
     * row. A failed query counts as no profile.
     */
    fun hasMyProfile(): Boolean {
        return try {
            // A null cursor counts as no profile, and use closes the cursor after the count is
            // read.
            resourceProvider.contentResolver.query(ContactsContract.Profile.CONTENT_URI, arrayOf("_id"), null, null, null)
                ?.use { it.count > 0 } ?: false
        } catch (e: RuntimeException) {
            Logger2.warn("ProfileModel", "hasMyProfile : ${e.message}")
            false
        }
    }

    /**
     * Both profile observers post to the main looper and feed one subject; the last argument tells
     * the two apart, 1 for the account side and 0 for the provider. Observers, the SIM stream and
     * the disposable bag go to the subscribe step, and the same observers and bag go to the
     * finally step. Each subscription therefore starts and releases the same set.
     */
    override fun getProfileCardObservable(): Flowable<Any> {
        val profileCardEvent = PublishSubject.create<Any>()
        val handler = Handler(Looper.getMainLooper())
        val providerForSa = ProfileObserver(handler, this, profileCardEvent, 1)
        val providerForCP = ProfileObserver(handler, this, profileCardEvent, 0)
        // Unlike observeProfile, the account is checked once, when the Flowable is built. An
        // account added or removed later does not switch SIM tracking on or off.
        val simChanged = if (hasElsaNor()) {
            Flowable.empty<Any>()
        } else {
            simSettings.listenSimStateChanged()
        }
        val bag = CompositeDisposable()
        // With LATEST, a consumer that falls behind receives only the newest event.
        val requestProfileCardResult = profileCardEvent.toFlowable(BackpressureStrategy.LATEST)
        val onSubscribe = ProfileCardSubscriber(this, providerForSa, providerForCP, bag, simChanged, profileCardEvent)
        val withSubscribe = requestProfileCardResult.doOnSubscribe(CallbackAdapter(6, onSubscribe))
        val onDispose = ProfileCardDisposeAction(this, providerForSa, providerForCP, bag)
        val query = withSubscribe.doFinally(onDispose)
        return query.doOnError(CallbackAdapter(7, PlacesActionHandler(1, profileCardEvent)))
    }

    /**
     * Tries both sides with one timestamp, so the account service and the provider's data13 hold
     * the same value. The provider update runs even if the account side fails, and the result is
     * true only when both succeed.
     */
    override fun restoreProfileCardData(card: ProfileCard): Boolean {
        Logger2.i("ProfileModel", "restoreProfileCardData : " + card.id)
        val timeStamp = System.currentTimeMillis()
        val okToSa: Boolean = try {
            val updateProfileCard = this.mobileService.loadProfileCard(card, timeStamp)
            updateProfileCard.blockingGet() as Boolean
        } catch (e: Throwable) {
            DebugLog.logError("Updating the profile card into SA is failed: ", "ProfileModel", e)
            false
        }
        val cardId = card.id
        val dataSource = this.cpDataSource.dataSource
        Logger2.i("ProfileModel-CP-DataSource", "restoreProfileCard : " + cardId + ", " + timeStamp)
        val updated: Int = try {
            val values = ContentValues(1)
            values.put("data13", timeStamp.toString())
            // The update must match both the card id and the profile_card mimetype; if no row
            // matches, the count is 0 and the result is false.
            val count = dataSource.resolver.update(
                ProfileDataSource.getProfileDataUri(),
                values,
                "_id = ? AND mimetype = ?",
                arrayOf(cardId.toString(), "vnd.sec.cursor.item/profile_card")
            )
            Logger2.i("ProfileModel-CP-DataSource", "restoreProfileCard : " + count)
            count
        } catch (e: Exception) {
            ExceptionLog.logFailure(e, StringBuilder("restoreProfileCard failed : "), "ProfileModel-CP-DataSource")
            0
        }
        val okToCP = updated > 0
        return okToSa && okToCP
    }

    /**
     * Saves a shared card into the local profile raw contact, creating that raw contact first when
     * queryProfileContactId returns -1.
     */
    override fun saveSharedProfileCard(values: ContentValues) {
        var sharedProfileCard = ProfileCardData.fromContentValue(values, true)
        val savedId = this.clock.queryProfileContactId()
        val richProfileCardId = if (savedId == -1L) {
            this.clock.insertRawContact()
        } else {
            savedId
        }
        val timestampString = values.getAsString("data13")
        // A data13 value that is not a number gives a timestamp of 0 and only logs it.
        val timestamp: Long = try {
            timestampString!!.toLong()
        } catch (e: NumberFormatException) {
            DebugLog.log("Invalid timestamp: ", timestampString, "ProfileModel")
            0L
        }
        // A missing thumbnail is made from the background uri for Image and Video cards; any other
        // type leaves it null.
        if (sharedProfileCard.thumbnail == null) {
            Logger2.d("ProfileModel", "Create thumbnail of shared profile card: " + sharedProfileCard.type)
            var thumbnailBytes: ByteArray? = null
            if (sharedProfileCard.type == ProfileCardData.BackgroundType.Image) {
                val bgUri = Uri.parse(sharedProfileCard.bgUri)
                thumbnailBytes = (this.thumbnailProvider as PhotoModelImpl).getImageThumbnail(bgUri)
            } else if (sharedProfileCard.type == ProfileCardData.BackgroundType.Video) {
                val bgUri = Uri.parse(sharedProfileCard.bgUri)
                thumbnailBytes = (this.thumbnailProvider as PhotoModelImpl).getVideoThumbnail(bgUri)
            }
            Logger2.d("ProfileModel", "Done: " + if (thumbnailBytes != null) thumbnailBytes.size else null)
            val mutableCard = sharedProfileCard.toMutable()
            mutableCard.thumbnail = thumbnailBytes
            sharedProfileCard = mutableCard.build()
            // values belongs to the caller, so the caller also sees data15 set, and it is set to
            // null when no thumbnail could be made.
            values.put("data15", thumbnailBytes)
        }
        // An invalid card is never saved; its message goes through the same logging as a failed
        // save.
        val task = if (!sharedProfileCard.isInvalid) {
            Single.fromCallable(SaveProfileCardTask(richProfileCardId, sharedProfileCard, this.clock, timestamp))
        } else {
            Single.just("Profile card is invalid")
        }
        // Blocks until the save finishes on the calling thread. A null or empty message means
        // nothing is logged.
        val message = task.blockingGet() as String?
        if (!TextUtils.isEmpty(message)) {
            DebugLog.log("Cannot save my profile card: ", message, "ProfileModel")
        }
    }

    // -- The profile store as the profile backup reads it (ProfileBinder's profile role is this
    //    model under another name). Each member hands on to what the model holds. --

    /** The profile's single/multi data bundle; the backup's name for getSAProfileBundle(). */
    fun getProfileBundle(): Bundle? = getSAProfileBundle()

    /** The photo the profile holds now; the backup's name for getPhoto(). */
    fun getStoredPhoto(): ByteArray? = getPhoto()

    /** The profile provider source whose rows the backup deletes (DeferredTask kind 0). */
    val profileDataSource: ProfileDataSource
        get() = cpDataSource.dataSource

    /** Loads the profile contact with its raw contacts through the profile provider's resolver. */
    val contactDetailSource: ui.compare.ContactNameResolver by lazy {
        // Built on first use and kept afterwards, bound to the resolver that profileDataSource
        // returned at that time.
        ui.compare.ContactDetailDataSource(profileDataSource.resolver)
    }

    /** The contact settings (name display and sort order) the backup loads the profile with. */
    val contactSettings: SettingModelImpl
        get() = app.feature.SettingsProvider.settings as SettingModelImpl

    /** Builds a profile name's display name from its parts (the backup's name converter). */
    val nameConverter: contacts.query2.CompleteNameUri by lazy {
        // Built once on first use and bound to the profile provider's resolver at that time.
        contacts.query2.CompleteNameUri(datasource.ContactsDataSource(profileDataSource.resolver))
    }

    /**
     * Whether the profile's local card rows stay out of the backup: they do when the account
     * holds a profile card of its own (hasProfileCard()).
     */
    fun isProfileCardExcluded(): Boolean = hasProfileCard()

    /**
     * The profile-card step of a backup restore (app.calllog SwitchingCallback kind 27): after the
     * other profile data is restored, the backup's profile card is restored through the account
     * service and the provider. One thing, two names: restoreProfileCardData().
     */
    fun checkProfileCard(card: ProfileCard): Boolean = restoreProfileCardData(card)

    /** Reads the profile contact's photo bytes for the backup. */
    val photoSource: photo.PhotoDataSource by lazy { photo.PhotoDataSource(profileDataSource.resolver) }

    /**
     * observeProfile listens on both of these uris while an account is signed in.
     */
    companion object {
        /** The account-side profile provider's single-value and multi-value profile data. */
        const val SA_PROFILE_SINGLE_URI = "content://com.samsung.android.mobileservice.profileProvider/new_profile_single"
        const val SA_PROFILE_MULTI_URI = "content://com.samsung.android.mobileservice.profileProvider/new_profile_multi"
    }
}
