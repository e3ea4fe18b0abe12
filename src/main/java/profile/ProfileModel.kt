/*
 * Reads and writes the user's own profile: default email and phone in a profile cache, the photo,
 * display name and name initial, and a shared profile card. Every public operation first branches
 * on isElsaNorInstalled(). When it is true, data comes from the collaborators reached through
 * viewStateHolder and from profileCardService; otherwise the ContactsContract profile is read
 * through the MessageStore behind delegate. getDefaultPhoneNumber() supplies the SIM number used
 * as a fallback name, as the reseeded default phone, and as input to the cursor mappers.
 * getProfileCardData() reconciles the cached and served cards and saves the newer one with
 * saveProfileCardData().
 */
package profile

import account2.AccountSource
import account2.AccountDataSource as AccountSourceImpl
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
import androidx.lifecycle.b1_2
import columns.NameColumns
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.ContactInfo
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.model.data.ProfileCardFactory
import app.factory3.CommonUtils
import contacts.storage.ContactDataUtils
import app.profile3.ProfileDataSource as MessageStore
import app.profile6.ProfileCardSubscriber as GroupListCallback
import cpmapping.CpRowMapper
import app.dialer.support.DelegatingAdapter
import app.contact.data.LongDataItem as ProfileCardDataItem
import app.text.DebugLog
import app.dialer.dispatch.ContentObserverDataSource
import app.dialer.dispatch.ErrorHandler
import app.dialer.dispatch.TaskRunner
import logging.LogFormatter
import app.history.ActionWrapper
import java.io.ByteArrayInputStream
import java.util.Arrays
import mapping.ProfileInfoMapper
import nameorder.NameOrderSource
import nameorder.NameOrderSourceImpl
import pde.PdeTask
import profilecache.ProfileCacheDataSource
import profilecard.ProfileCardContactStore
import profileservice.ProfileCardService
import sadata.DataSourceFactory
import sadata.ProviderWriterImpl
import app.dispatch.Schedulers as SchedulerProvider
import app.api.ApiListener
import app.sim2.SimModel as ApiListenerImpl
import app.dialer.data.BackupPreferenceModel as TaskQueueRunner
import app.profile6.ProfileCardDisposeAction as GroupCallback
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel as TelephonyListenerImpl
import thumbnail.ThumbnailLoader
import thumbnail.ThumbnailLoaderImpl
import logging.LogUtils as ExceptionLogger
import app.common.EsimUtil
import app.Logger2
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single

/**
 * Several collaborators are cast to concrete classes where they are used, such as apiListener to
 * ApiListenerImpl and telephonyListener to TelephonyListenerImpl. Passing any other implementation
 * of these interfaces fails with ClassCastException at that call.
 */
class ProfileModel(
    val delegate: DelegatingAdapter,
    val viewStateHolder: b1_2,
    val accountSource: AccountSource,
    val taskQueueRunner: TaskQueueRunner,
    val cacheDataSource: ProfileCacheDataSource,
    val telephonyListener: TelephonyListener,
    val contentObserverDataSource: ContentObserverDataSource,
    val apiListener: ApiListener,
    val profileCardService: ProfileCardService,
    val localIdProvider: ProfileCardContactStore,
    val thumbnailLoader: ThumbnailLoader
) : ProfileModelInterface {

    override fun clearDefaultEmail(): Boolean {
        Logger2.info("ProfileModel", "clearDefaultEmail")

        val cacheDataSource = cacheDataSource

        // The email rows live under the "data/emails" path of the cache URI. The delete passes no
        // selection, so it targets every row the provider exposes there.
        val baseUri = cacheDataSource.profileCacheUri.buildUpon()
        val cacheEmailBaseUri = baseUri.appendEncodedPath("data/emails").build()

        var isDeleted: Boolean
        try {
            cacheDataSource.contentResolver.delete(cacheEmailBaseUri, null, null)
            // The result only means the delete did not throw. A delete that matched zero rows
            // still returns true.
            isDeleted = true
        } catch (e: Exception) {
            ExceptionLogger.logMessage(e, StringBuilder("deleteDefaultEmail error : "), "ProfileModel-CacheDataSource")
            isDeleted = false
        }

        // This background work is fire-and-forget. subscribe() gets no callbacks, so the method
        // returns before the work runs, and an error in it never reaches the caller.
        val task = TaskRunner(17, this)
        val completable: Completable = Completable.fromAction(task)
        val serialScheduler = SchedulerProvider.background()
        completable.subscribeOn(serialScheduler).subscribe()

        return isDeleted
    }

    override fun clearDefaultPhoneNumber(): Boolean {
        Logger2.info("ProfileModel", "clearDefaultPhoneNumber")

        val cacheDataSource = cacheDataSource

        val baseUri = cacheDataSource.profileCacheUri.buildUpon()
        // Same pattern as clearDefaultEmail, but for the "data/phones" path of the cache.
        val cacheProfilePhoneBaseUri = baseUri.appendEncodedPath("data/phones").build()

        var isDeleted: Boolean
        try {
            cacheDataSource.contentResolver.delete(cacheProfilePhoneBaseUri, null, null)
            isDeleted = true
        } catch (e: Exception) {
            ExceptionLogger.logMessage(e, StringBuilder("deleteDefaultPhoneNumber error : "), "ProfileModel-CacheDataSource")
            isDeleted = false
        }

        // On the ContactsContract path, the primary and super-primary flags are also reset on
        // every phone_v2 row of the profile, so no profile number stays marked as default.
        if (!isElsaNorInstalled()) {
            Logger2.info("ProfileModel-CP", "clearDefaultPhoneNumber")

            val cpDataSource = this.delegate.delegate as MessageStore
            val profileDataUri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data")
            val values = ContentValues()
            values.put("is_primary", 0)
            values.put("is_super_primary", 0)
            cpDataSource.contentResolver.update(profileDataUri, values, "mimetype=?", arrayOf("vnd.android.cursor.item/phone_v2"))
        }

        // After clearing, the cache default is reseeded with the current SIM number, if there is
        // one. The arguments 2, 0 and "SIM" are passed through unchanged.
        val simNumber = getDefaultPhoneNumber()
        if (!TextUtils.isEmpty(simNumber)) {
            cacheDataSource.setDefaultPhone(simNumber, 2, 0, "SIM")
        }

        return isDeleted
    }

    override fun getPhoto(): ByteArray {
        if (isElsaNorInstalled()) {
            // Without the required account this returns an empty array, never null. Callers test
            // size rather than nullness.
            return (viewStateHolder.d as DataSourceFactory as ProviderWriterImpl).getPhoto()
        } else {
            Logger2.error("ProfileModel", "getPhoto is not available")
            return ByteArray(0)
        }
    }

    override fun getProfileCardData(): ContentValues? {
        if (isElsaNorInstalled()) {
            // The cached card is read before the service is checked. It serves as the fallback and
            // as the baseline for the version comparison below.
            var cachedProfileCard = DelegatingAdapter.toContentValues((delegate.delegate as MessageStore).queryProfileCard(true))
            val ps = profileCardService

            if (!ps.isAvailable()) {
                // If Profile service is not available, use the cached profile card.
                // This could be null if no profile card is shared yet.
                return cachedProfileCard
            }

            val profileCard = try {
                // Any Throwable from the request, including an interrupted or failed wait, is
                // logged and treated as no card.
                ps.requestProfileCard().d() as ContentValues?
            } catch (e: Throwable) {
                CommonUtils.logError("Request profile card: Failed: ", "ProfileModel", e)
                null
            }

            // When the service has no card, null is returned even if a cached card exists, and the
            // cache is left untouched.
            if (profileCard == null) {
                if (cachedProfileCard != null) {
                    Logger2.debug("ProfileModel", "No shared profile card even a card is in the db.")
                } else {
                    Logger2.debug("ProfileModel", "No profile card")
                }
                return null
            }

            // First card ever seen: it is persisted, so later calls have a baseline to compare
            // against.
            if (cachedProfileCard == null) {
                Logger2.debug("ProfileModel", "New profile card. Save it into the db")
                saveProfileCardData(profileCard)
                return profileCard
            }

            val oldPc = ContactDataUtils.toDataItem(cachedProfileCard) as ProfileCardDataItem
            val newPc = ContactDataUtils.toDataItem(profileCard) as ProfileCardDataItem
            // Cards are ordered by their long value. Cached 100 vs served 120 saves and returns
            // the served card. Cached 150 vs 120 returns the cache without saving. Equal values
            // fall through to return the cache. A NumberFormatException in the first comparison
            // counts as different; the second comparison then throws again, is logged, and the
            // served card is saved.
            if (try { oldPc.getLongValue() != newPc.getLongValue() } catch (e: NumberFormatException) { true }) {
                try {
                    if (oldPc.getLongValue() > newPc.getLongValue()) {
                        return cachedProfileCard
                    }
                } catch (e: NumberFormatException) {
                    Logger2.info("ProfileCardDataItem", "exception + $e")
                }
                Logger2.debug("ProfileModel", "Updated profile card. Save it into the db")
                saveProfileCardData(profileCard)
                return profileCard
            }

            return cachedProfileCard
        } else {
            Logger2.info("ProfileModel", "getProfileCardData is not available")
            return null
        }
    }

    override fun getProfileDataCursor(signal: CancellationSignal?): CallLogCursor? {
        // -1 is the id and photo id of the placeholder row built when no profile exists.
        val emptyId = -1
        if (isElsaNorInstalled()) {
            val holder = viewStateHolder
            val columns = arrayOf("_id", "display_name", "photo_id", "photo_uri", "lookup", "sec_name_initial")
            val matrixCursor = MatrixCursor(columns)
            // The fallback row applies when holder.c reports no mobile service and holder.G0() is
            // false. It carries the SIM number as display name, id 0 and lookup "profile", so it
            // matches the id and lookup of the full row built below.
            if (!(holder.c as ProfileCardService).isMobileServiceAvailable() && !holder.G0()) {
                Logger2.info("ProfileModel-SA", "getProfileDataCursor mobile service is not available")
                val row = arrayOfNulls<Any>(6)
                val phoneNumber = getDefaultPhoneNumber()
                val mapper = DefaultProfileMapper(phoneNumber, 0)
                row[0] = 0L
                row[1] = phoneNumber
                row[2] = emptyId
                row[3] = null
                row[4] = "profile"
                row[5] = null
                matrixCursor.addRow(row)
                return CallLogCursor(matrixCursor, mapper)
            }

            Logger2.info("ProfileModel-SA", "getProfileDataCursor")
            val info = ContactInfo()
            val photo = (holder.d as DataSourceFactory as ProviderWriterImpl).getPhoto()
            // This is the default photo URI; it is cleared when no photo bytes are returned.
            var photoUri = (holder.a as ProfileCacheDataSource).profileCacheUri.toString() + "/photo"
            // An empty photo negates a positive cached id (5 becomes -5) and blanks the URI, so
            // the row shows no photo.
            if (photo.size == 0) {
                val cache = holder.a as ProfileCacheDataSource
                val photoId = cache.getPhotoId()
                if (photoId > 0L) {
                    cache.setPhotoId(photoId * -1L)
                }
                photoUri = ""
            } else {
                val cache = holder.a as ProfileCacheDataSource
                Logger2.info("ProfileModel-CacheDataSource", "insertOrUpdatePhoto ")
                if (photo.size <= 0) {
                    Logger2.debug("ProfileModel-CacheDataSource", "insertOrUpdatePhoto zero")
                    val photoId = cache.getPhotoId()
                    if (photoId > 0L) {
                        cache.setPhotoId(photoId * -1L)
                    }
                } else {
                    // Locking on the cache makes the compare-and-write below atomic against any
                    // other code that also synchronizes on this same cache instance.
                    synchronized(cache) {
                        var isSame = false
                        // Bytes are compared only when the id is positive. A zero or negative id
                        // means no valid cached photo, so the bytes are always written.
                        if (cache.getPhotoId() > 0L) {
                            isSame = Arrays.equals(photo, cache.getCachedPhoto())
                            Logger2.info(
                                "ProfileModel-CacheDataSource",
                                "insertOrUpdatePhoto equal : " + isSame + " " + cache.getPhotoId()
                            )
                        }
                        // A negative photo id marks a removed photo; a positive one is bumped on each write
                        if (!isSame) {
                            val photoFileUri = cache.profileCacheUri.buildUpon().appendEncodedPath("photo").build()
                            try {
                                // The photo file is opened in "rw" mode. A null descriptor throws
                                // at !!, and that is caught below like any other write error.
                                cache.contentResolver.openAssetFileDescriptor(photoFileUri, "rw")!!.use { descriptor ->
                                    descriptor.createOutputStream().use { stream ->
                                        ByteArrayInputStream(photo).use { input ->
                                            val buffer = ByteArray(16384)
                                            // Copies in 16 KB chunks until read returns -1 at end
                                            // of stream.
                                            while (true) {
                                                val read = input.read(buffer)
                                                if (read <= 0) {
                                                    break
                                                }
                                                stream.write(buffer, 0, read)
                                            }
                                        }
                                    }
                                    // The id changes after every successful write, which changes
                                    // photo_id in the row and lets consumers notice the new photo.
                                    // For example, -5 becomes 5 and is stored as 6, 0 is stored as
                                    // 1, and 3 is stored as 4.
                                    var photoId = cache.getPhotoId()
                                    if (photoId <= 0L) {
                                        Logger2.info("ProfileModel-CacheDataSource", "insertOrUpdatePhoto prev : $photoId")
                                        photoId *= -1L
                                    }
                                    cache.setPhotoId(photoId + 1L)
                                }
                            } catch (e: Exception) {
                                Logger2.error("ProfileModel-CacheDataSource", "insertOrUpdatePhoto error : " + e.message)
                            }
                        }
                    }
                }
            }

            info.id = 0L
            info.lookupKey = "profile"
            val saDataSource = holder.d as DataSourceFactory
            // The name order read from holder.b decides which arrangement of the name
            // getDisplayName returns.
            val nameOrder = (holder.b as NameOrderSource as NameOrderSourceImpl).getNameOrder()
            info.displayName = (saDataSource as ProviderWriterImpl).getDisplayName(nameOrder)
            val saDataSourceImpl = holder.d as DataSourceFactory as ProviderWriterImpl
            val name = saDataSourceImpl.getStructuredName()
            val nameInitial: String?
            if (name == null) {
                Logger2.info("ProfileModel-SA-DataSource", "getNameInitial null")
                nameInitial = null
            } else {
                // initial starts as "" rather than null. A structured name with no provider result
                // therefore yields "", and null is reserved for a missing structured name.
                var initial: String? = ""
                val values = ContentValues()
                values.put("data4", name.prefix)
                values.put("data2", name.givenName)
                values.put("data5", name.middleName)
                values.put("data3", name.familyName)
                values.put("data6", name.suffix)
                // Only non-empty name parts whose column appears in
                // NameColumns.COMPLETE_NAME_COLUMNS become query parameters of the complete_name
                // URI.
                val builder = ContactsContract.AUTHORITY_URI.buildUpon().appendPath("complete_name")
                for (column in NameColumns.COMPLETE_NAME_COLUMNS) {
                    if (values.containsKey(column) && !TextUtils.isEmpty(values.getAsString(column))) {
                        builder.appendQueryParameter(column, values.getAsString(column))
                    }
                }
                try {
                    // A null cursor or an empty result leaves initial as "". The use block closes
                    // the cursor either way.
                    saDataSourceImpl.contentResolver.query(builder.build(), arrayOf("sec_name_initial"), null, null, null)
                        ?.use { nameCursor ->
                            if (nameCursor.moveToFirst()) {
                                initial = nameCursor.getString(nameCursor.getColumnIndexOrThrow("sec_name_initial"))
                            }
                        }
                } catch (e: Exception) {
                    Logger2.warn("ProfileModel-SA-DataSource", "getNameInitialByContactProvider error : " + e.message)
                }
                DebugLog.logValue("getNameInitialByContactProvider : ", initial, "ProfileModel-SA-DataSource")
                nameInitial = initial
            }
            info.nameInitial = nameInitial
            // The photo id is read after the write above, so the row reflects any bump or negation
            // just made.
            info.photoId = (holder.a as ProfileCacheDataSource).getPhotoId()
            info.photoUri = photoUri
            info.isUserProfile = true
            val mapper = ProfileInfoMapper(6, info)
            // Values are added in the same order as the columns array declared at the top of this
            // branch.
            matrixCursor.addRow(
                arrayOf<Any?>(info.id, info.displayName, info.photoId, info.photoUri, info.getLookup(), info.nameInitial)
            )
            return CallLogCursor(matrixCursor, mapper)
        } else {
            val phoneNumber = getDefaultPhoneNumber()
            Logger2.info("ProfileModel-CP", "getProfileDataCursor")
            val cpDataSource = delegate.delegate as MessageStore
            // This branch projects sec_primary_name_initial, whereas the other branch's rows use
            // sec_name_initial.
            val columns = arrayOf("_id", "display_name", "photo_id", "photo_uri", "lookup", "sec_primary_name_initial")
            var profileCursor: Cursor? = null
            var result: CallLogCursor? = null
            try {
                // Cancelling the signal makes the query throw. That exception is caught below, and
                // the empty-profile row is returned instead.
                profileCursor = cpDataSource.contentResolver.query(
                    ContactsContract.Profile.CONTENT_URI, columns, null, null, null, signal
                )
                // When the cursor has a first row, it stays open and is handed to CallLogCursor.
                // Otherwise it is closed here so it is not leaked.
                if (profileCursor != null && profileCursor.moveToFirst()) {
                    val mapper = CpRowMapper(3, cpDataSource, phoneNumber)
                    result = CallLogCursor(profileCursor, mapper)
                } else {
                    profileCursor?.close()
                }
            } catch (e: Exception) {
                profileCursor?.close()
            }

            // Reached when the query returned null, returned no rows, or threw. The caller always
            // gets a one-row cursor, never null.
            if (result == null) {
                Logger2.info("ProfileModel-CP-DataSource", "no profile info. create cursor with empty profile")
                val emptyCursor = MatrixCursor(columns)
                val mapper = DefaultProfileMapper(phoneNumber, 1)
                emptyCursor.addRow(arrayOf<Any?>(emptyId, null, emptyId, null, null, null))
                result = CallLogCursor(emptyCursor, mapper)
            }
            return result
        }
    }

    override fun getSAProfileBundle(): Bundle? {
        if (isElsaNorInstalled()) {
            val holder = viewStateHolder
            // Three outcomes are possible. An empty Bundle comes back when the mobile service
            // check fails, null comes back without the account, and otherwise the provider's
            // answer is returned.
            if (!(holder.c as ProfileCardService).isMobileServiceAvailable() && !holder.G0()) {
                Logger2.info("ProfileModel-SA", "getSAProfileBundle mobile service is not available")
                return Bundle()
            }
            val saDataSource = holder.d as DataSourceFactory as ProviderWriterImpl
            val extras = Bundle()
            // excludePhoto=true is sent in the call extras; the photo is fetched separately
            // through getPhoto().
            extras.putBoolean("excludePhoto", true)
            var profileBundle: Bundle?
            try {
                profileBundle = saDataSource.contentResolver.call(
                    "com.samsung.android.mobileservice.profileProvider", "getProfile", null, extras
                )
            } catch (e: Exception) {
                Logger2.error("ProfileModel-SA-DataSource", "getProfileBundle e : " + e.message)
                // On failure, a Bundle with both emptiness flags set to true is returned, so
                // callers read it as a profile with no data.
                profileBundle = Bundle()
                profileBundle.putBoolean("isSingleDataEmpty", true)
                profileBundle.putBoolean("isMultiDataEmpty", true)
            }
            // A null reply from the provider is logged and passed through to the caller as null.
            if (profileBundle == null) {
                Logger2.error("ProfileModel-SA-DataSource", "getProfileBundle : null")
            } else {
                Logger2.debug(
                    "ProfileModel-SA-DataSource",
                    "getProfileBundle : " + profileBundle.getBoolean("isSingleDataEmpty") + " " +
                        profileBundle.getBoolean("isMultiDataEmpty")
                )
            }
            return profileBundle
        } else {
            Logger2.info("ProfileModel", "getSAProfileBundle is not available")
            return null
        }
    }

    /**
     * Get default phone number.
     */
    override fun getDefaultPhoneNumber(): String? {
        // Slot 0 is tried first unless the multi-SIM rules below reverse the order. With a single
        // SIM, the order is always 0 then 1.
        var slotOrder = intArrayOf(0, 1)
        val reversedOrder = intArrayOf(1, 0)

        if ((apiListener as ApiListenerImpl).isMultiSimInserted()) {
            val isEsimFirst = EsimUtil.isEsimSlot(0)
            val isEsimSecond = EsimUtil.isEsimSlot(1)
            // If only slot 0 is an eSIM, slot 1 is tried first. If both are eSIMs, slot 1 goes
            // first when slot 0's SIM state is greater than or equal to slot 1's; for example,
            // states 5 and 5 reverse the order. If slot 0 is not an eSIM, the order is kept.
            if (isEsimFirst && !isEsimSecond) {
                slotOrder = reversedOrder
            } else if (isEsimFirst) {
                // Both slots are eSIM
                val slotInfo = telephonyListener as TelephonyListenerImpl
                if (slotInfo.getSlotSimState(0) >= slotInfo.getSlotSimState(1)) {
                    slotOrder = reversedOrder
                }
            }
        }

        val firstPhoneNumber = (telephonyListener as TelephonyListenerImpl).getListDisplayNumber(slotOrder[0])
        // A slot is skipped when its number is null or empty or when isOpportunistic2 reports true
        // for it. If both slots are skipped, the method returns null.
        if (!firstPhoneNumber.isNullOrEmpty() && !(apiListener as ApiListenerImpl).isOpportunistic2(slotOrder[0])) {
            return firstPhoneNumber
        }

        val secondPhoneNumber = (telephonyListener as TelephonyListenerImpl).getListDisplayNumber(slotOrder[1])
        if (!secondPhoneNumber.isNullOrEmpty() && !(apiListener as ApiListenerImpl).isOpportunistic2(slotOrder[1])) {
            return secondPhoneNumber
        }

        return null
    }

    override fun isElsaNorInstalled(): Boolean {
        // True as soon as at least one account of the given type exists. Every branch in this
        // class depends on this result.
        return (accountSource as AccountSourceImpl).getAccountsOfType("com.osp.app.signin").isNotEmpty()
    }

    override fun getProfileCardDataRx(): io.reactivex.rxjava3.core.Flowable<*> {
        // One channel is shared by both observers and the returned stream, so events from either
        // observer arrive on the same Flowable.
        val publishTask = channels.BufferChannel()
        val handler = Handler(Looper.getMainLooper())
        val profileCardObserver = AppBarObserver(handler, this, publishTask, 1)
        val loginObserver = AppBarObserver(handler, this, publishTask, 0)
        // SIM state changes are only relevant on the ContactsContract path. On the other path an
        // empty Flowable stands in.
        val simChangeObservable = if (isElsaNorInstalled()) {
            io.reactivex.rxjava3.core.Flowable.empty<Any>()
        } else {
            (apiListener as ApiListenerImpl).listenSimStateChanged()
        }
        val disposables = CompositeDisposable()
        // With LATEST, a slow downstream keeps only the most recent pending event instead of
        // buffering every event.
        val combinedFlowable = publishTask.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
        val chainedFunction = ActionWrapper(
            8, GroupListCallback(
                this, profileCardObserver, loginObserver, disposables, simChangeObservable, publishTask
            )
        )
        // The GroupListCallback action receives both observers, the disposables, the SIM stream
        // and the channel at subscription time.
        val firstParty = combinedFlowable.doOnSubscribe(chainedFunction)
        val onComplete = GroupCallback(handler, disposables, this, profileCardObserver, loginObserver)
        // doFinally runs GroupCallback after completion, error or cancellation. It gets the same
        // handler, disposables and observers that were passed at subscription.
        val combinedObservable = firstParty.doFinally(onComplete)
        val serialScheduler = SchedulerProvider.background()
        java.util.Objects.requireNonNull(serialScheduler, "scheduler is null")
        // Subscription work runs on the background scheduler rather than on the caller's thread.
        val scheduled = combinedObservable.subscribeOn(serialScheduler)
        val releaseResources = ErrorHandler(publishTask, 7)
        return scheduled.k(ActionWrapper(9, releaseResources))
    }

    override fun restoreProfileCardData(pc: ProfileCardDataItem): Boolean {
        Logger2.info("ProfileModel", "restoreProfileCardData : ${pc.getId()}")
        // The timestamp is the current time in milliseconds. The same value goes to the service
        // and into data13 below.
        val dirtyTSsec = System.currentTimeMillis()

        var isSACleared = false
        try {
            // A failed or throwing service update leaves isSACleared false. The local update still
            // runs afterwards.
            val rc = profileCardService.updateProfileCard(pc, dirtyTSsec).d() as Boolean
            isSACleared = rc
        } catch (e: Throwable) {
            CommonUtils.logError("Updating the profile card into SA is failed: ", "ProfileModel", e)
        }

        val profileCardId = pc.getId()
        val cpDataSource = delegate.delegate as MessageStore
        Logger2.info("ProfileModel-CP-DataSource", "restoreProfileCard : $profileCardId, $dirtyTSsec")
        var updated: Int
        try {
            val values = ContentValues(1)
            values.put("data13", dirtyTSsec.toString())
            // Only the profile_card row with this card's _id is updated. Its data13 is set to the
            // timestamp as a string.
            updated = cpDataSource.contentResolver.update(
                MessageStore.profileDataUri(),
                values,
                "_id = ? AND mimetype = ?",
                arrayOf(profileCardId.toString(), "vnd.sec.cursor.item/profile_card")
            )
            Logger2.info("ProfileModel-CP-DataSource", "restoreProfileCard : $updated")
        } catch (e: Exception) {
            ExceptionLogger.logMessage(e, StringBuilder("restoreProfileCard failed : "), "ProfileModel-CP-DataSource")
            updated = 0
        }

        // Success requires both the service update and at least one local row. For example, the
        // service returning true with 0 rows updated gives false.
        return updated > 0 && isSACleared
    }

    override fun saveProfileCardData(pc: ContentValues) {
        // The !! throws if the factory cannot build card data from the values.
        var pcData = ProfileCardFactory.fromContentValues(pc, true)!!

        val cr = localIdProvider

        // -1 means there is no profile contact yet. A raw contact is inserted, and the id it
        // returns is used.
        val profileContactId = cr.queryProfileContactId().let {
            if (it == -1L) {
                cr.insertRawContact()
            } else {
                it
            }
        }

        val timestamp = pc.getAsString("data13")
        val timestampInLong = try {
            // A non-numeric data13 is logged and replaced with 0.
            timestamp!!.toLong()
        } catch (e: NumberFormatException) {
            LogFormatter.logWithValue("Invalid timestamp: ", timestamp, "ProfileModel")
            0L
        }

        // A thumbnail is generated only for Image and Video backgrounds, from the bgUri. Any other
        // type leaves the thumbnail null.
        if (pcData.thumbnail == null) {
            Logger2.debug("ProfileModel", "Create thumbnail of shared profile card: ${pcData.type}")
            val thumbnail =
                if (pcData.type == ProfileCardData.BackgroundType.Image) {
                    val bgUri = Uri.parse(pcData.bgUri)
                    (thumbnailLoader as ThumbnailLoaderImpl).createImageThumbnail(bgUri)
                } else if (pcData.type == ProfileCardData.BackgroundType.Video) {
                    val bgUri = Uri.parse(pcData.bgUri)
                    (thumbnailLoader as ThumbnailLoaderImpl).createVideoThumbnail(bgUri)
                } else {
                    null
                }

            Logger2.debug("ProfileModel", "Done: ${thumbnail?.size}")

            pcData = pcData.toMutable().apply {
                this.thumbnail = thumbnail
            }.build()

            // The caller's ContentValues is modified here: data15 now holds the thumbnail bytes,
            // or null.
            pc.put("data15", thumbnail)
        }

        // An invalid card is never written. A fixed message is produced instead, and it is logged
        // below as the error.
        val handler = if (!pcData.isInvalid()) {
            PdeTask(profileContactId, pcData, cr, timestampInLong)
                .let { Single.fromCallable(it) }
        } else {
            Single.just("Profile card is invalid")
        }

        // A non-empty string signals failure and is only logged. Nothing is returned or thrown to
        // the caller.
        val error = handler.d() as String?
        if (!TextUtils.isEmpty(error)) {
            LogFormatter.logWithValue("Cannot save my profile card: ", error, "ProfileModel")
        }
    }
}
