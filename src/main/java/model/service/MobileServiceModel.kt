/*
 * Exposes profile-sharing operations over RxJava and coroutine Flow types, and gates each remote
 * call behind a table of named preconditions. Each remote operation follows the same path: it
 * checks isProfileSharingAvailable, opens a session with connect (which stores it in a one-slot
 * array), runs the operation on that session, and releases it in doFinally through the same array.
 * Persistent state lives in preferences: an int sharing-status key (0 unset, 1 on, 2 off), a
 * boolean merge flag, and a versioned support-type string. The support type is also cached in a
 * process-wide field. That support type is resolved once, and at construction it picks the sharing
 * strategy.
 */
package model.service
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.schedulers.Schedulers

import app.speeddial.async.FunctionAdapter
import calllog3.FunctionAdapter as RxFunctionAdapter
import model.service.CapabilityCheck as ModelPreConditionCheck
import callbacks.CallbackHandler
import app.device2.DeviceCapabilityApi
import com.samsung.android.dialtacts.model.data.ProfileCardData
import dialer.FenmeVanConfig
import app.text.DebugLog
import app.dialer.dispatch.DispatchRunnable
import app.contact.data.LongDataItem as ProfileCardDataItem
import contacts.error.ContactListException
import logging.LogUtils as ExceptionLogger
import app.tracking.TaggedHandler
import lambda.SwitchLambda
import app.feature.FeatureLifecycle
import app.Logger2
import app.di.factory.CursorMapper
import render.MediaLoader
import app.contacts.datasource.DataTaskCallable
import app.factory.ServiceEvents as DisplayController
import app.factory.MobileServiceDataSource
import app.contacts.datasource.ProfileCardWatcher
import app.factory.SessionTask
import app.factory.MobileServiceDataSource as ServiceDataSource
import app.factory.CacheKey as SessionHolder
import app.contacts.datasource.TaskRunnable
import app.fenvotia.FunctionPredicate
import model.service.ProfileCardLambda as ModelFunction
import preference.PreferenceChangeProducer
import social.sync.PhotoUpdateRequest
import app.mobileapi.ProfileCardData as ProfileCardParams
import session.SessionLambda
import app.dialer.data.PreferenceModel
import app.contact2.SessionActionFunction as UpdateItemFunction
import util.PackageUtils
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.util.ArrayMap
import java.io.File
import java.util.stream.Collectors

/**
 * Model which implements the mobile service modules
 */
class MobileServiceModel(internal val dataSource: DisplayController, fenmeVanConfig: FenmeVanConfig, internal val scheduler: FeatureLifecycle, internal val preferences: PreferenceModel, internal val eventSink: DeviceCapabilityApi) : AnimationConfig {

    /**
     * Maps a human-readable label to a check object; the labels double as the text joined into the
     * precondition error message.
     */
    private val preConditions = ArrayMap<String, Any>()
    /**
     * Assigned once in init, choosing between two implementations based on
     * isSupportAccountBasedService.
     */
    internal val sharingStrategy: ExpandViewPresenterHelper

    companion object {
        private const val TAG = "MobileServiceModel"
        /**
         * Prefix of the stored "mobile_service_type" value; a stored value with any other prefix
         * is ignored and the support type is detected again.
         */
        private const val MOBILE_SERVICE_VERSION = "15.6.54"
        private const val SUPPORT_ACCOUNT_BASED_SERVICE = 1
        private const val NOT_SUPPORT_ACCOUNT_BASED_SERVICE = 2

        /**
         * Lives in the companion, so it is shared by every instance in the process; 0 means not
         * yet resolved, otherwise it holds the last resolved type (1 or 2, or whatever number the
         * preference held).
         */
        private var cachedSupportType: Int = 0

        /**
         * Wraps a DispatchRunnable in a Completable, so nothing runs until subscription; any error
         * is passed to the adapter before it propagates.
         */
        @JvmStatic
        fun createSessionFlow(model: MobileServiceModel, session: SessionHolder) =
                Completable.fromAction(DispatchRunnable(model, 12, session))
                        .doOnError(RxFunctionAdapter(2, ModelFunction(model, 1)))

        @JvmStatic
        fun mapChangeToEvent(model: MobileServiceModel, key: String): SocialUpdateEvent? {
            // Only the two keys that observeProfileSharingChanges watches produce an event; every
            // other key yields null. For example, "use_profile_sharing_on" with a stored value of
            // 2 gives EVENT_PROFILE_SHARING_DISABLED, because only exactly 1 counts as enabled.
            val event: SocialUpdateEvent? = when (key) {
                "use_profile_sharing_on" ->
                    if (model.preferences.getInt(0, "use_profile_sharing_on") == 1) {
                        SocialUpdateEvent.EVENT_PROFILE_SHARING_ENABLED
                    } else {
                        SocialUpdateEvent.EVENT_PROFILE_SHARING_DISABLED
                    }
                "elsanor_sign_in_merge_completed" ->
                    SocialUpdateEvent.EVENT_PROFILE_MERGE_COMPLETED
                else -> null
            }
            Logger2.info(TAG, "listenChange : $event")
            return event
        }

        /**
         * Used only for the crop rectangle; Rect(1, 2, 3, 4) becomes "[ 1, 2, 3, 4 ]".
         */
        @JvmStatic
        private fun rectToString(rect: Rect): String =
                "[ ${rect.left}, ${rect.top}, ${rect.right}, ${rect.bottom} ]"
    }

    init {
        // Reading isSupportAccountBasedService here may run a package lookup and a provider query
        // during construction, unless the process-wide cache or the preference already holds the
        // answer.
        sharingStrategy = if (isSupportAccountBasedService) {
            MediaLoader(20)
        } else {
            TaggedHandler(14, fenmeVanConfig)
        }

        // Eight entries, each with a unique label; a duplicate label would replace the earlier
        // check and drop it from both the availability test and the error message.
        preConditions.put("Contact News test mode", PreConditionCheck(1))
        preConditions.put("Knox mode", PreConditionCheck(2))
        preConditions.put("Sub user mode", PreConditionCheck(3))
        preConditions.put("DO or DOP mode", ModelPreConditionCheck(this, 2))
        preConditions.put("Agent it not installed", ModelPreConditionCheck(this, 3))
        preConditions.put("Live demo", PreConditionCheck(0))
        preConditions.put("Shop demo", ModelPreConditionCheck(this, 0))
        preConditions.put("Mobile service is not available", ModelPreConditionCheck(this, 1))
    }

    /**
     * Stored under the same key that mapChangeToEvent and the change observers react to, so
     * writing it can emit EVENT_PROFILE_MERGE_COMPLETED to observers.
     */
    override fun setSignInMergeCompleted(completed: Boolean) {
        preferences.putBoolean("elsanor_sign_in_merge_completed", completed)
    }

    /**
     * When preconditions fail, this returns Maybe.just(true) without contacting the service;
     * otherwise the update runs only after the session is obtained.
     */
    override fun updateProfileCardWithItem(item: ProfileCardDataItem, cardId: Long): Maybe<Boolean> {
        Logger2.info(TAG, "updateProfileCard with ProfileCardDataItem")
        return if (isProfileSharingAvailable) {
            // Shared between connect, which fills slot 0 on success, and the doFinally action, so
            // the session is visible when the stream ends by success, error or disposal.
            val holders = arrayOfNulls<SessionHolder>(1)
            val session = connect(holders)
            val update = UpdateItemFunction(this, item, cardId, 2)
            val adapter = RxFunctionAdapter(4, update)
            val single = session.flatMapMaybe { adapter.apply(it) as io.reactivex.rxjava3.core.MaybeSource<Boolean> }
            val disconnect = DisconnectAction(this, holders, 4)
            // doFinally runs once after termination or disposal, so a session opened for this call
            // is released even if the update fails.
            single.doFinally(disconnect)
        } else {
            Maybe.just(true)
        }
    }

    /**
     * When preconditions fail, this returns a Completable that errors with the list of failing
     * checks; that path also stores sharing as off.
     */
    override fun requestPhotoSync(): Completable {
        Logger2.info(TAG, "requestPhotoSync start")
        return if (isProfileSharingAvailable) {
            val holders = arrayOfNulls<SessionHolder>(1)
            val session = connect(holders)
            val sync = ModelFunction(this, 7)
            val adapter = RxFunctionAdapter(0, sync)
            val completable = session.flatMapCompletable { adapter.apply(it) as io.reactivex.rxjava3.core.CompletableSource }
            val disconnect = DisconnectAction(this, holders, 2)
            completable.doFinally(disconnect)
        } else {
            getPreConditionError()
        }
    }

    override val isProfileAvailable: Boolean
        get() {
            // Assumes dataSource is a MobileServiceDataSource; any other implementation fails this
            // cast with ClassCastException before the try block.
            val source = dataSource as MobileServiceDataSource
            Logger2.debug("MobileServiceDataSource", "isAgentInstalled")
            var installed = false
            try {
                // Exceptions from the lookup are swallowed, so this getter returns false rather
                // than throwing.
                installed = PackageUtils.isAgentInstalled(source.context)
            } catch (e: Throwable) {
                // Any failure is treated as "not installed"
            }
            DebugLog.logBoolean("isProfileAvailable : ", TAG, installed)
            return installed
        }

    /**
     * Unlike updateProfileCardWithItem, the unavailable path here yields false. The request is
     * built eagerly, before subscription, so the URI conversion and permission grant in
     * buildProfileCardParams happen even if the returned Maybe is never subscribed.
     */
    override fun updateProfileCard(data: ProfileCardData, cardId: Long): Maybe<Boolean> {
        Logger2.info(TAG, "updateProfileCard with ProfileCardData")
        return if (isProfileSharingAvailable) {
            val holders = arrayOfNulls<SessionHolder>(1)
            val request = buildProfileCardParams(data, cardId)
            val session = connect(holders)
            val update = SwitchLambda(this, 13, request)
            val adapter = FunctionAdapter(27, update)
            val single = session.flatMapMaybe { adapter.apply(it) as io.reactivex.rxjava3.core.MaybeSource<Boolean> }
            // Observes errors before the session cleanup; the error still reaches the subscriber.
            val handler = CallbackHandler(12)
            val result = single.doOnError(handler)
            val disconnect = DisconnectAction(this, holders, 3)
            result.doFinally(disconnect)
        } else {
            Maybe.just(false)
        }
    }

    /** Connects to the data source and stores the session in containers[0]. */
    private fun connect(containers: Array<SessionHolder?>) =
            Single.defer { SessionTask(dataSource as ServiceDataSource, 1).call() as SingleSource<Any> }
                    .subscribeOn(Schedulers.from(ServiceDataSource.EXECUTOR))
                    .observeOn(Schedulers.from(ServiceDataSource.EXECUTOR))
                    .doOnSuccess(RxFunctionAdapter(1, SessionLambda(21, containers)))

    /**
     * Delegates to the data source; any session that an unfinished stream still holds is left to
     * its own doFinally.
     */
    override fun dispose() {
        Logger2.info(TAG, "disposed")
        (dataSource as MobileServiceDataSource).dispose()
    }

    /**
     * Does nothing if slot 0 is still null, which happens when connect failed or the stream was
     * disposed before the session arrived.
     */
    fun disconnect(containers: Array<SessionHolder?>) {
        containers[0]?.run {
            val session = this
            Logger2.info("MobileServiceDataSource", "disconnect: $session")
            // Fire-and-forget: the release runs on the io scheduler, and callers do not wait for
            // it to finish.
            val completable: Completable = Completable.fromAction(TaskRunnable(1, session))
            completable
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe()
        }
    }

    override val isProfileSharingAvailable: Boolean
        get() {
            // Sharing is available only when no precondition entry matches the predicate; one
            // matching entry is enough to make every remote operation take its unavailable path.
            val any = preConditions.entries
                    .stream()
                    .anyMatch(FunctionPredicate(ModelFunction(this, 3), 6))

            val isNotAvailable = !any
            // Logs the matching result (true means at least one check blocked), which is the
            // inverse of the returned value.
            DebugLog.logBoolean("isProfileSharingNotAvailable : ", TAG, any)
            return isNotAvailable
        }

    override val isProfileSharingOn: Boolean
        get() {
            // Status key values: 0 means never decided, 1 means on, and any other value (2 in
            // practice) means off, which keeps isOn false.
            var isOn = false
            val profileSharingValue = preferences.getInt(0, "use_profile_sharing_on")
            DebugLog.logInt(profileSharingValue, "profileSharingValue : ", TAG)
            if (profileSharingValue == 0) {
                // In account-based mode an unset key stays unset and reads as off; only the older
                // mode asks the provider.
                if (!isSupportAccountBasedService) {
                    val source = dataSource as MobileServiceDataSource
                    val uri = Uri.Builder().scheme("content")
                            .encodedAuthority("com.samsung.android.mobileservice.social.buddy")
                            .appendEncodedPath("buddy_service").build()
                    try {
                        // Only the first row's "status" column counts, and only the value 1 means
                        // on. A null cursor or empty result gives false, and that false is still
                        // persisted as 2.
                        isOn = source.contentResolver.query(uri, arrayOf("status"), null, null, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val profileSharingOn = cursor.getInt(0) == 1
                                Logger2.debug("MobileServiceDataSource", "isProfileSharingOnFromMobileServiceProvider = $profileSharingOn")
                                profileSharingOn
                            } else {
                                false
                            }
                        } ?: false
                        // Persisting the provider answer turns this key from 0 to 1 or 2, so later
                        // reads come from the preference. A failed query leaves the key unset.
                        saveProfileSharingOnToPref(isOn)
                    } catch (e: Exception) {
                        // On a query exception isOn keeps its false value and nothing is saved, so
                        // the next read queries the provider again.
                        DebugLog.logException(e, "isProfileSharingOnFromMobileServiceProvider : ", "MobileServiceDataSource")
                    }
                }
            } else if (profileSharingValue == 1) {
                isOn = true
            }
            DebugLog.logBoolean("isProfileSharingOnFromSharedPreference : ", TAG, isOn)
            return isOn
        }

    override val isProfileSharingOnFromDataChannel: Boolean
        get() {
            var result = false
            // Blocks the calling thread until the session and query finish, so this getter must
            // not be read on a thread that the executor or the stream depends on.
            if (isProfileSharingAvailable) {
                val holders = arrayOfNulls<SessionHolder>(1)
                try {
                    val session = connect(holders)
                    val check = ModelFunction(this, 4)
                    val adapter = FunctionAdapter(28, check)
                    val single = session.flatMapMaybe { adapter.apply(it) as io.reactivex.rxjava3.core.MaybeSource<Any> }
                    val disconnect = DisconnectAction(this, holders, 0)
                    // A ContactListException from the stream is swallowed, and the result stays
                    // false.
                    result = single.doFinally(disconnect).blockingGet()!! as Boolean
                } catch (e: ContactListException) {
                }
            }
            return result
        }

    override fun isSignInMergeCompleted(): Boolean =
            preferences.getBoolean("elsanor_sign_in_merge_completed", false)

    /**
     * Builds the message from the same predicate family as isProfileSharingAvailable. Only entries
     * that pass the filter are mapped to text and joined with ", ", for example "Knox mode, Live
     * demo" when those two checks fail.
     */
    private fun getPreConditionError(): Completable {
        Logger2.info(TAG, "getPreCondition")
        val msg = preConditions.entries
                .stream()
                .filter(FunctionPredicate(ModelFunction(this, 6), 7))
                .map(CursorMapper(24, false))
                .collect(Collectors.joining(", "))
        Logger2.warn(TAG, "getPreConditionError: $msg")

        // Side effect: every failed precondition check through this path records sharing as off
        // (2) in preferences, which observers of that key will see.
        saveProfileSharingOnToPref(false)
        val error = ContactListException("not enough pre-condition : $msg")
        return Completable.error(error)
    }

    internal fun buildProfileCardParams(data: ProfileCardData, cardId: Long): PhotoUpdateRequest {
        Logger2.info(TAG, "getProfileCard : ${cardId}")
        // Only the Video background type maps to "VIDEO"; every other type is sent as "IMAGE".
        val bgType = if (data.type == ProfileCardData.BackgroundType.Video) "VIDEO" else "IMAGE"
        val fontFamily = data.fontFace ?: ""
        // Null style fields fall back to fixed defaults: empty font family and color, weight 400,
        // and alignment 1.
        val fontWeight = data.fontWeight ?: 400
        val textAlign = data.nameAlign ?: 1
        val fontColor = data.nameColorWithAdaptiveInfo ?: ""
        val gradientColor = data.gradientAngle
        // A missing crop rectangle is sent as "[ 0, 0, 0, 0 ]" rather than omitted.
        val cropRect = if (data.intelliCropRect == null) rectToString(Rect(0, 0, 0, 0)) else rectToString(data.intelliCropRect)
        val bgFileType = data.bgFileType

        val params = ProfileCardParams(bgType, fontFamily, fontWeight, textAlign, fontColor,
                gradientColor, cropRect, bgFileType, data.bgSource.name)

        // A null or unparsable-to-null bgUri stays null, so the request carries no image and no
        // permission is granted.
        var bgUri: Uri? = data.bgUri?.let { Uri.parse(it) }
        val isFileScheme = ContentResolver.SCHEME_FILE == bgUri?.scheme
        if (isFileScheme) {
            val filePath = bgUri?.path
            val source = dataSource as MobileServiceDataSource
            bgUri = if (filePath != null) {
                val file = File(filePath)
                androidx.core.content.FileProvider.getUriForFile(source.context,
                        "com.samsung.android.app.contacts.contact_files", file)
            } else {
                null
            }
        }

        val request = PhotoUpdateRequest(bgUri, data.bgHash, cardId, params)
        // The read grant is given to the service package for whatever URI is sent, converted or
        // passed through, so the service can open it.
        if (bgUri != null) (dataSource as MobileServiceDataSource).context.grantUriPermission("com.samsung.android.mobileservice", bgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        Logger2.info(TAG, "getProfileCard : $request")
        return request
    }

    private val isSupportAccountBasedService: Boolean
        get() {
            var isSupported = false
            // The process-wide cache is checked first, so after the first resolution neither the
            // preference nor the provider is consulted again.
            val cachedType = cachedSupportType
            if (cachedType != 0) {
                isSupported = cachedType == SUPPORT_ACCOUNT_BASED_SERVICE
                Logger2.verbose(TAG, "isSupportAccountBasedService memory cached : $isSupported")
            } else {
                // Stored as "<version>_<type>"; the type only counts for the current version
                val serviceVersionStr = preferences.getString("mobile_service_type", null)
                var version = 0

                if (serviceVersionStr != null) {
                    try {
                        // For example, "15.6.54_1" splits into ["15.6.54", "1"] and gives version
                        // 1. A missing second part or a non-numeric one throws, is logged, and
                        // leaves version at 0, which forces detection.
                        val key = serviceVersionStr.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (key[0] == MOBILE_SERVICE_VERSION) {
                            version = key[1].toInt()
                        }
                    } catch (e: Exception) {
                        Logger2.error("PreferenceModel", e.message)
                    }
                }

                if (version == 0) {
                    val context = (dataSource as MobileServiceDataSource).context
                    // A missing package gives -1, which is below the threshold, so the provider
                    // query is skipped and the result is "not supported".
                    val versionCode = try {
                        context.packageManager.getPackageInfo("com.samsung.android.mobileservice", 0).versionCode
                    } catch (e: PackageManager.NameNotFoundException) {
                        ExceptionLogger.log(e)
                        -1
                    }
                    if (versionCode >= 1210000000) {
                        val uri = Uri.Builder().scheme("content")
                                .encodedAuthority("com.samsung.android.mobileservice.provider.MobileServiceCapabilityProvider")
                                .appendEncodedPath("accountbaseservice").build()
                        try {
                            // Support is decided only by whether the capability provider returns
                            // any row; a null cursor or a query failure counts as not supported.
                            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                                if (cursor.count > 0) {
                                    isSupported = true
                                }
                            }
                        } catch (e: Exception) {
                            ExceptionLogger.log(e)
                        }
                    }

                    val supportVersion = if (isSupported) {
                        SUPPORT_ACCOUNT_BASED_SERVICE
                    } else {
                        NOT_SUPPORT_ACCOUNT_BASED_SERVICE
                    }
                    // The result is written with the current version prefix, so after a version
                    // change the next lookup ignores the old value and detects support again.
                    preferences.putString2("mobile_service_type", MOBILE_SERVICE_VERSION + "_" + supportVersion)
                    cachedSupportType = supportVersion
                    Logger2.verbose(TAG, "isSupportAccountBasedService : $isSupported")
                } else {
                    isSupported = version == SUPPORT_ACCOUNT_BASED_SERVICE
                    // Caches the raw stored number; any value other than 1 reads as not supported
                    // on later calls too.
                    cachedSupportType = version
                    Logger2.verbose(TAG, "isSupportAccountBasedService pref cached: $isSupported")
                }
            }

            return isSupported
        }

    /**
     * The callable runs only on subscription and on the data source executor. If it returns null,
     * the Maybe completes empty instead of emitting.
     */
    fun updateProfileCardImpl(sessionContainer: SessionHolder, profileCard: PhotoUpdateRequest): Maybe<*> {
        Logger2.info(TAG, "updateProfileCardImpl called")
        val source = dataSource as MobileServiceDataSource
        return Maybe.fromCallable(
                DataTaskCallable(sessionContainer, profileCard, source, 0))
                .subscribeOn(Schedulers.from(MobileServiceDataSource.EXECUTOR))
    }

    override fun observeSessionState(): Flow<*> {
        val source = dataSource as MobileServiceDataSource
        // callbackFlow is cold, so the watcher runs separately for each collector and stops when
        // that collection is cancelled.
        return callbackFlow(ProfileCardWatcher(source, null))
    }

    override fun saveProfileSharingOnToPref(isOn: Boolean) {
        DebugLog.logBoolean("saveProfileSharingOnToPref : ", TAG, isOn)
        var profileSharingValue = preferences.getInt(0, "use_profile_sharing_on")
        // Parsed as (value == 1) != isOn, so it writes only when the key is unset or disagrees.
        // Stored 2 with isOn true writes 1; stored 1 with isOn true writes nothing, which avoids
        // waking preference observers.
        if (profileSharingValue == 0 || profileSharingValue == 1 != isOn) {
            profileSharingValue = if (isOn) {
                1
            } else {
                2
            }
            preferences.putInt(profileSharingValue, "use_profile_sharing_on")
            Logger2.info(TAG, "canUseProfileSharing pref is updated to $isOn")
        }
    }

    /**
     * Unavailable preconditions give an empty Maybe rather than an error, so subscribers see
     * completion with no value.
     */
    override fun requestProfileCard(): Maybe<*> {
        Logger2.info(TAG, "requestProfileCard start")
        return if (isProfileSharingAvailable) {
            val holders = arrayOfNulls<SessionHolder>(1)
            val session = connect(holders)
            val request = ModelFunction(this, 8)
            val adapter = FunctionAdapter(29, request)
            val single = session.flatMapMaybe { adapter.apply(it) as io.reactivex.rxjava3.core.MaybeSource<Any> }
            val disconnect = DisconnectAction(this, holders, 1)
            single.doFinally(disconnect)
        } else {
            Maybe.empty<Any>()
        }
    }

    override fun observeProfileSharingChanges(): Flowable<*> {
        // Only these two keys are observed; each change is mapped through the adapter before it is
        // emitted.
        val keys = arrayListOf("use_profile_sharing_on", "elsanor_sign_in_merge_completed")
        val changes = preferences.observeChanges(keys)
        val mapper = ModelFunction(this, 5)
        val adapter = RxFunctionAdapter(5, mapper)
        return changes.map(adapter)
    }

    /**
     * Shares the unavailable path with requestPhotoSync, including the side effect that stores
     * sharing as off.
     */
    override fun deleteSync(): Completable {
        Logger2.info(TAG, "delete sync start")
        return if (isProfileSharingAvailable) {
            val holders = arrayOfNulls<SessionHolder>(1)
            val session = connect(holders)
            val delete = ModelFunction(this, 2)
            val adapter = RxFunctionAdapter(6, delete)
            val completable = session.flatMapCompletable { adapter.apply(it) as io.reactivex.rxjava3.core.CompletableSource }
            val disconnect = DisconnectAction(this, holders, 5)
            completable.doFinally(disconnect)
        } else {
            getPreConditionError()
        }
    }

    override fun observeProfileSharingPrefs(): Flow<*> {
        val keys = listOf("use_profile_sharing_on", "elsanor_sign_in_merge_completed")
        val wrapper = preferences.wrapper
        // The same two keys as observeProfileSharingChanges, but taken from the preference wrapper
        // as a coroutine Flow; the producer is registered per collector.
        val changes = callbackFlow(PreferenceChangeProducer(wrapper, null))
        val filtered = Di.z_2(changes, keys, 2)
        val mapped = Di.k_2(4, filtered)
        return Di.z_2(mapped, this, 1)
    }

}
