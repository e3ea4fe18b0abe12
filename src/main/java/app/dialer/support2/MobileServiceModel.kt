/*
 * Backs profile-sharing and birthday-sharing features with a tri-state preference cache (0
 * undecided, 1 on, 2 off), falling back to queries on a mobile-service session when a value is
 * undecided. Each session call follows one pattern: a one-slot array is passed to connectSession,
 * the work runs on the connected session, and doFinally hands the same array to a release action,
 * so the session the success hook saw can be reached afterwards. Write operations go through
 * runWithPreCondition, which runs the task only when none of the eight named precondition checks
 * fires. Preference changes are exposed as a Flowable and as a Flow of events. Whether the
 * account-based service is supported is cached in memory, then in a preference, before the
 * installed service is probed.
 */
package app.dialer.support2

import account.AccountServiceLoader
import app.StellaAgentCheck as AgentUtils
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.util.ArrayMap
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose
import app.dispatch2.DispatchLambda as ProfileCardUpdater
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.sdk.mobileservice.social.datasync.ProfileData
import com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData
import device.DeviceCapability
import logging.LogUtils as ErrorLogger
import app.intent.error.IntentException as MobileServiceException
import model.service.SocialUpdateEvent as MobileServiceEvent
import function.TaggedFunction
import java.io.File
import java.util.function.BooleanSupplier
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import app.dispatch.Schedulers as SchedulerProvider
import legacy.LegacyServiceLoader
import app.Logger2
import app.region.CountryCode
import callscreen.LogHandlerLambda as StatelessMapper
import app.factory.SessionTask as ConnectSessionCallable
import app.factory.MobileServiceDataSource
import app.factory.ServiceEvents
import app.factory.SessionDisconnectTask as SessionAction
import app.factory.SyncResultTask as SessionCallable
import app.factory.CacheKey as SessionContainer
import app.dialer.data.PreferenceModel
import app.dialer.data.PreferenceModel as PreferenceModelImpl
import app.dialer.support2.MobileServiceSessionAction as ModelFunction
import app.calllog.JsonMapper as ProfileSharingCallable
import app.calllog.SwitchingCallback as UpdateProfileCardTask
import app.contact.data.LongDataItem as ProfileCardDataItem
import calllog3.FunctionAdapter
import app.dialer.dispatch.TaskThunk as DisableSharingTask
import dialpad3.ReferenceDispatcher
import dialer.FenmeVanConfig as DataSource
import app.settings.SuspendMarker
import dispatch.TaskDispatcher as ModelTask
import app.dialer.support2.ResultHandler as ModelMapper
import app.dialer.support2.CapabilityCheck as ModelPreconditionCheck
import app.dialer.support2.FlagSupplier as PreconditionCheck
import util.MobileServiceUtils
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.maybe.MaybeEmpty

/**
 * Every session, context and support query goes through dataSource cast to
 * MobileServiceDataSource, so any other ServiceEvents implementation makes those calls throw
 * ClassCastException. preferenceStore holds all cached flags; eventListener and syncHelper are
 * only stored.
 */
class MobileServiceModel(
    val dataSource: ServiceEvents,
    fallbackSource: DataSource,
    val syncHelper: SuspendMarker,
    val preferenceStore: PreferenceModel,
    val eventListener: app.device2.DeviceCapabilityApi
) : ProfileModel {

    /**
     * Maps a log label to a check that returns true when the feature must not be used; isConnected
     * and runWithPreCondition read it, and init fills it with eight entries.
     */
    val preconditions = ArrayMap<String, BooleanSupplier>()
    /**
     * The four keys that getRetryPolicy and getFlowState watch; listenChange turns exactly these
     * four into events and any other key into null.
     */
    val preferenceKeys: List<String> = listOf(
        "use_profile_sharing_on",
        "use_birthday_sharing_on",
        "elsanor_sign_in_merge_completed",
        "elsanor_profile_data_prepared"
    )
    /**
     * Evaluated during construction, so building the model already runs
     * isSupportAccountBasedService, which may query the package manager and a content provider and
     * sets the shared cachedSupportState.
     */
    val sharingPolicy: AnimationLoader =
        if (isSupportAccountBasedService()) AccountServiceLoader(23) else LegacyServiceLoader(fallbackSource)

    init {
        preconditions["Contact News test mode"] = PreconditionCheck(0)
        preconditions["Knox mode"] = PreconditionCheck(1)
        preconditions["Sub user mode"] = PreconditionCheck(2)
        preconditions["DO or DOP mode"] = ModelPreconditionCheck(this, 0)
        preconditions["Agent it not installed"] = ModelPreconditionCheck(this, 1)
        preconditions["Live demo"] = PreconditionCheck(3)
        preconditions["Shop demo"] = ModelPreconditionCheck(this, 2)
        preconditions["Mobile service is not available"] = ModelPreconditionCheck(this, 3)
    }

    override fun observeSyncing(): Single<*> {
        val value = getBirthdaySharingValue()
        Logger2.d(
            "MobileServiceModel",
            "birthdaySharingValue : $value"
        )
        // Only the undecided value 0 triggers a session query; 1 gives true and 2 (or any other
        // stored number) gives false without connecting.
        if (value == 0) {
            Logger2.i(
                "MobileServiceModel",
                "try to get BirthdaySharingState"
            )
            // The one-slot array carries the connected session from connectSession's success hook
            // to the release action in doFinally; it stays null if connecting fails.
            val sessionContainer = arrayOfNulls<SessionContainer>(1)
            val connected = connectSession(sessionContainer)
            val mapped = connected.map(FunctionAdapter(8, ModelFunction(this, 7)))
            val recovered = mapped.doOnSuccess(FunctionAdapter(9, StatelessMapper(25)))
            // doFinally runs on success, error and disposal alike, so the session is released
            // however the query ends.
            return recovered.doFinally(SessionReleaseAction(this, sessionContainer, 0))
        }
        return Single.just(value == 1)
    }

    /**
     * Same connect–map–release sequence as observeSyncing, but the caller's callback is given to
     * the mapping step instead of a fixed model function.
     */
    fun runSingleWithSession(callback: (Boolean) -> Unit): Single<Any> {
        val sessionContainer = arrayOfNulls<SessionContainer>(1)
        val connected = connectSession(sessionContainer)
        val checked = connected.map(FunctionAdapter(16, SessionCallbackFunction(this, callback, 0)))
        return checked.doFinally(SessionReleaseAction(this, sessionContainer, 2))
    }

    override fun getAutoSyncStatus(): Completable {
        Logger2.i(
            "MobileServiceModel",
            "delete sync start"
        )
        // Goes through runWithPreCondition, so when a precondition fires the task is never built
        // or run and the caller gets an error Completable.
        return runWithPreCondition(ModelTask(14, this))
    }

    override fun setAutoSync(z: Boolean): Completable {
        Logger2.i(
            "MobileServiceModel",
            "requestMobileServiceSync start, refreshBirthdaySharing: $z"
        )
        // z is captured into the task, so the refresh choice is fixed when setAutoSync is called,
        // not when the Completable is subscribed.
        return runWithPreCondition(SyncRequestTask(this, z, 3))
    }

    fun getDetailsResultWithSession(
        s: String?,
        k: (SessionContainer) -> Any?
    ): Maybe<Any> {
        val sessionContainer = arrayOfNulls<SessionContainer>(1)
        val connected = connectSession(sessionContainer)
        // The mapping result is cast to Maybe; a block returning anything else fails the stream
        // with ClassCastException inside flatMapMaybe.
        val flattened = connected.flatMapMaybe { FunctionAdapter(18, SessionCallbackFunction(this, k, 1)).apply(it) as Maybe<Any> }
        // s is only a tag for error logging; runWithSession passes null here.
        val logged = flattened.doOnError(FunctionAdapter(19, TaggedFunction(s, 5)))
        return logged.doFinally(SessionReleaseAction(this, sessionContainer, 3))
    }

    /**
     * Reads the cached birthday value only and never connects, so an undecided value 0 and an off
     * value 2 both give false.
     */
    override fun isDisabled(): Boolean {
        val value = getBirthdaySharingValue()

        Logger2.d(
            "MobileServiceModel",
            "birthdaySharingValue : $value"
        )

        val result = value == 1
        Logger2.d(
            "MobileServiceModel",
            "isBirthdaySharingOnFromSharedPreference : $result"
        )

        return result
    }

    override fun isLoggedIn(): Boolean {
        var result = false
        // Without passing preconditions no session is opened and the answer is false.
        if (isConnected()) {
            val value: Boolean? = try {
                // blockingGet holds the calling thread until the session work ends, so this must
                // not run on a thread the session executor depends on.
                runWithSession(this, ModelMapper(0, this)).blockingGet() as Boolean?
            } catch (e: MobileServiceException) {
                false
            }
            result = value!!
        }
        return result
    }

    override fun setVisible(z: Boolean) {
        preferenceStore.putBoolean(
            "elsanor_profile_data_prepared",
            z
        )
    }

    override fun loadProfileCard(o: ProfileCardDataItem, l: Long): Maybe<*> {
        Logger2.i(
            "MobileServiceModel",
            "updateProfileCard with ProfileCardDataItem"
        )
        val result = Maybe.just(true)
        // When preconditions fail this emits true without doing anything, while updateProfileCard
        // emits false in the same case.
        return if (isConnected()) {
            runWithSession(this, com.samsung.android.stella.sdk.StellaSdkDispatcher(this, o, l, 1))
        } else {
            result
        }
    }

    override fun getProfileInfo(): Maybe<*> {
        Logger2.i(
            "MobileServiceModel",
            "getPreliminaryWork start"
        )
        val sessionContainer = arrayOfNulls<SessionContainer>(1)
        val connected = connectSession(sessionContainer)
        // Kind 1 is the session's registration/account check (completeSession): a Completable, so the Maybe is empty
        // when no preliminary work is needed, and an IntentException's intent (LogHandlerLambda kind 27) when it is.
        val checked = connected.flatMapCompletable { FunctionAdapter(11, ModelFunction(this, 1)).apply(it) as Completable }
        // Release is attached before toMaybe and the error mapping, so the session is freed before
        // an error is turned into a value.
        val released = checked.doFinally(SessionReleaseAction(this, sessionContainer, 1))
        val maybe = released.toMaybe<Any>()
        // Any error from connecting or from the check becomes whatever the kind-27 mapper returns,
        // so callers get a value instead of an error.
        val filtered = maybe.onErrorResumeNext { FunctionAdapter(13, StatelessMapper(27)).apply(it) as io.reactivex.rxjava3.core.MaybeSource<Any> }
        val action = Functions.emptyConsumer<Any>()
        val mapped = filtered.doOnSuccess(FunctionAdapter(14, StatelessMapper(28))).doOnError(action)
        return mapped.doOnSuccess(action).doOnError(FunctionAdapter(15, StatelessMapper(29)))
    }

    override fun getPolicyState(): Completable {
        Logger2.i(
            "MobileServiceModel",
            "disableProfileSharing start"
        )
        // The task is handed a reference to saveProfileSharingOnToPref taking a boolean, letting
        // it record the outcome in the cached preference.
        return runWithPreCondition(
            DisableSharingTask(
                18,
                this,
                ReferenceDispatcher(1, this, MobileServiceModel::class.java, "saveProfileSharingOnToPref", "saveProfileSharingOnToPref(Z)V", 0, 26)
            )
        )
    }

    override fun setRegistered(z: Boolean) {
        preferenceStore.putBoolean(
            "elsanor_sign_in_merge_completed",
            z
        )
    }

    override fun isProfileAvailable(): Boolean {
        val source = dataSource as MobileServiceDataSource
        Logger2.v("MobileServiceDataSource", "isAgentInstalled")
        var installed = false
        try {
            // Any Throwable, including an Error, is swallowed and reported as not installed.
            installed = AgentUtils.isAgentInstalled(source.context)
        } catch (e: Throwable) {
            // Any failure is treated as the agent not being installed.
        }
        Logger2.i("MobileServiceModel", "isProfileAvailable : $installed")
        return installed
    }

    override fun isSupportAccountBasedServiceCheck(): Boolean {
        val source = dataSource as MobileServiceDataSource
        return try {
            val result = MobileServiceUtils.getBirthdaySharingSupport(source.context)
            val code = result.code
            // Supported only when the status code is 0 and the value is true; a non-Boolean value
            // throws ClassCastException, which the catch turns into false.
            val supported = code == 0 && (result.value as Boolean) == true
            Logger2.v(
                "MobileServiceDataSource",
                "isBirthdaySharingSupported = $supported, result = $code"
            )
            supported
        } catch (e: Throwable) {
            Logger2.e("MobileServiceDataSource", "isBirthdaySharingSupported: ${e.message}")
            false
        }
    }

    override fun updateProfileCard(data: ProfileCardData, l: Long): Maybe<*> {
        Logger2.i(
            "MobileServiceModel",
            "updateProfileCard with ProfileCardData"
        )
        var result: Maybe<*> = Maybe.just(false)
        if (isConnected()) {
            // The background data is built, and any uri permission granted, before checking that a
            // session can be opened.
            val profileCard = getProfileCard(data, l)
            result = getDetailsResultWithSession("updateProfileCard", ProfileCardUpdater(13, this, profileCard))
        }
        return result
    }

    override fun isSupported(): Boolean {
        val preferences = preferenceStore as PreferenceModelImpl
        var result = false
        // Undecided 0 is the only case that can reach the data source; 1 returns true and 2 or any
        // other number returns false.
        val value = preferences.getInt(0, "use_profile_sharing_on")

        Logger2.d(
            "MobileServiceModel",
            "profileSharingValue : $value"
        )

        if (value == 0) {
            // With account-based service the undecided value stays 0 and false is returned, so the
            // next call asks again.
            if (!isSupportAccountBasedService()) {
                result = (dataSource as MobileServiceDataSource).isProfileSharingOn()
                // Persisting turns later calls into a pure preference read, e.g. a data-source
                // answer of false stores 2.
                saveProfileSharingOnToPref(result)
            }
        } else if (value == 1) {
            result = true
        }
        Logger2.d(
            "MobileServiceModel",
            "isProfileSharingOnFromSharedPreference : $result"
        )

        return result
    }

    fun completeSession(sessionContainer: SessionContainer): Completable {
        // fromAction defers the session work until subscription and runs it again for each
        // subscriber.
        val completable: Completable = Completable.fromAction(SessionAction(this, sessionContainer, 2))
        // The error hook only reacts; the error itself still reaches the subscriber.
        return completable.doOnError(FunctionAdapter(17, ModelFunction(this, 3)))
    }

    fun connectSession(sessionContainer: Array<SessionContainer?>): Single<Any> {
        val source = dataSource as MobileServiceDataSource
        // The callable hands back the SingleSubject that the connect callback completes with the key.
        val connect: Single<Any> = Single.defer { ConnectSessionCallable(source, 1).call() as SingleSource<Any> }
        // Both connecting and the downstream steps run on the data source's executor, so mapping
        // functions see the session on that thread.
        val subscribed = connect.subscribeOn(SchedulerProvider.fromExecutor(MobileServiceDataSource.EXECUTOR))
            .observeOn(SchedulerProvider.fromExecutor(MobileServiceDataSource.EXECUTOR))
        // The success hook is given the caller's array so the release step can later find the
        // connected session.
        return subscribed.doOnSuccess(FunctionAdapter(10, SessionStore(0, sessionContainer)))
    }

    /**
     * Runs a session request (disableProfileSharing's DispatchLambda kind 11) on a newly connected
     * session and releases the session when the request ends, as the other session calls do.
     */
    fun buildSessionRequest(request: (Any?) -> Any?): Completable {
        val sessionContainer = arrayOfNulls<SessionContainer>(1)
        val connected = connectSession(sessionContainer)
        // The request must return a Completable; anything else fails the chain with
        // ClassCastException.
        val requested = connected.flatMapCompletable { request(it) as Completable }
        return requested.doFinally(SessionReleaseAction(this, sessionContainer, 5))
    }

    override fun dispose() {
        Logger2.i("MobileServiceModel", "disposed")
        (this.dataSource as MobileServiceDataSource).dispose()
    }

    fun listenChange(key: String): MobileServiceEvent? {
        // Only the profile and birthday keys read the current value; the other two keys map to one
        // fixed event whatever was written.
        val event = when (key) {
            "use_profile_sharing_on" ->
                if (preferenceStore.getInt(0, "use_profile_sharing_on") == 1) {
                    MobileServiceEvent.EVENT_PROFILE_SHARING_ENABLED
                } else {
                    MobileServiceEvent.EVENT_PROFILE_SHARING_DISABLED
                }

            "elsanor_profile_data_prepared" -> MobileServiceEvent.EVENT_PROFILE_LOGIN_MERGE_COMPLETED
            "elsanor_sign_in_merge_completed" -> MobileServiceEvent.EVENT_SES_ACTIVATED
            "use_birthday_sharing_on" ->
                if (getBirthdaySharingValue() == 1) {
                    MobileServiceEvent.EVENT_BIRTHDAY_SHARING_ENABLED
                } else {
                    MobileServiceEvent.EVENT_BIRTHDAY_SHARING_DISABLED
                }

            else -> null
        }
        Logger2.i("MobileServiceModel", "listenChange : $event")
        return event
    }

    /** MobileServiceSessionAction kind 0 (getRetryPolicy's map step): the event for a changed preference key. */
    fun mapChangeEvent(key: String): MobileServiceEvent? = listenChange(key)

    /** MobileServiceSessionAction kind 1 (getProfileInfo): the registration and account check on the session. */
    fun observeSession(sessionContainer: SessionContainer): Completable = completeSession(sessionContainer)

    /**
     * MobileServiceSessionAction kind 3 (a failed registration check): the birthday-sharing pref, the one the
     * kind-7 activation check saves through "saveBirthdaySharingOnToPref" (setSelected).
     */
    fun updateLocalPref(z: Boolean) = setSelected(z)

    override fun isActive(): Boolean {
        return preferenceStore.getBoolean("elsanor_profile_data_prepared", false)
    }

    /** The device country is China (the CSC country code, not the network's). */
    override fun isChinaModel(): Boolean {
        return CountryCode.CHINA.isCurrentCountry()
    }

    override fun isConnected(): Boolean {
        // any stops at the first check that returns true; ArrayMap iterates in key-hash order
        // rather than insertion order, so later checks may not run at all.
        val isProfileSharingNotAvailable =
            this.preconditions.entries.any { bool -> bool.value.getAsBoolean() }
        Logger2.i(
            "MobileServiceModel",
            "isProfileSharingNotAvailable : $isProfileSharingNotAvailable"
        )
        // True only when all eight checks returned false.
        return !isProfileSharingNotAvailable
    }

    override fun getStateFlow(): kotlinx.coroutines.flow.Flow<*> {
        val source = dataSource as MobileServiceDataSource
        return source.profileCardChanges()
    }

    override fun saveProfileSharingOnToPref(z: Boolean) {
        Logger2.i("MobileServiceModel", "saveProfileSharingOnToPref : $z")

        val preferences = preferenceStore as PreferenceModelImpl
        val value = preferences.getInt(0, "use_profile_sharing_on")
        // 0 means not decided yet, 1 enabled and 2 disabled.
        if (value == 0 ||
            (value == 1) != z
        ) {
            val newValue =
                if (z) 1 else 2

            preferences.putInt(newValue, "use_profile_sharing_on")

            Logger2.i(
                "MobileServiceModel",
                "canUseProfileSharing pref is updated to $z"
            )
        }
    }

    override fun getRetryPolicy(): Flowable<*> {
        // The key list is copied so the store cannot change preferenceKeys; each changed key is
        // then mapped by a model function.
        val changes = preferenceStore.buildSuggestionFlow(ArrayList(this.preferenceKeys))
        return changes.map(FunctionAdapter(12, ModelFunction(this, 0)))
    }

    fun disconnect(containers: Array<SessionContainer?>) {
        // An empty slot means the session never connected, so there is nothing to close.
        val container = containers[0]
        if (container != null) {
            val source = dataSource as MobileServiceDataSource
            Logger2.i("MobileServiceDataSource", "disconnect: $container")
            val completable: Completable = Completable.fromAction(SessionAction(container))
            // The disconnect is fire-and-forget on the io scheduler; its result and any error are
            // not observed.
            completable.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.io()).subscribe()
        }
    }

    override fun setSelected(z: Boolean) {
        Logger2.i(
            "MobileServiceModel",
            "saveBirthdaySharingOnToPref : $z"
        )

        // Same tri-state rule as saveProfileSharingOnToPref, applied to the birthday key, e.g.
        // stored 0 with z false writes 2.
        val value = getBirthdaySharingValue()
        if (value == 0 ||
            (value == 1) != z
        ) {
            val newValue =
                if (z) 1 else 2

            preferenceStore.putInt(newValue, "use_birthday_sharing_on")

            Logger2.i(
                "MobileServiceModel",
                "canUseBirthdaySharing pref is updated to $z"
            )
        }
    }

    /**
     * Filters store changes to preferenceKeys, maps them through this model and drops consecutive
     * duplicate events.
     */
    override fun getFlowState(): kotlinx.coroutines.flow.Flow<*> {
        // The cast ties this flow to PreferenceModelImpl; any other PreferenceModel throws
        // ClassCastException.
        val preferences = preferenceStore as PreferenceModelImpl
        val store = preferences.dataStore
        val changes = store.keyChanges()
        val filtered = changes.filter { it in this.preferenceKeys }
        val mapped = filtered.map { listenChange(it) }
        // Consecutive equal events collapse, e.g. two writes to elsanor_profile_data_prepared in a
        // row both map to LOGIN_MERGE_COMPLETED and only the first is emitted.
        return mapped.distinctUntilChanged()
    }

    /**
     * 0 is the default, so a missing key reads as undecided.
     */
    fun getBirthdaySharingValue(): Int {
        return preferenceStore.getInt(0, "use_birthday_sharing_on")
    }

    fun getProfileCard(data: ProfileCardData, l: Long): BackgroundSyncData {
        Logger2.i("MobileServiceModel", "getProfileCard : $l")
        val video = ProfileCardData.BackgroundType.Video
        // Missing style fields get fixed defaults: empty font face and color, weight 500,
        // alignment 1.
        val style = ProfileData(
            if (data.type == video) "VIDEO" else "IMAGE",
            data.fontFace ?: "",
            data.fontWeight ?: 500,
            data.nameAlign ?: 1,
            data.nameColorWithAdaptiveInfo ?: "",
            data.gradientAngle,
            if (data.intelliCropRect != null && data.type != video) {
                rectToString(data.intelliCropRect!!)
            } else {
                rectToString(Rect(0, 0, 0, 0))
            },
            data.bgFileType,
            data.bgSource.name
        )
        val bgUri = data.bgUri
        var uri: Uri? = if (bgUri != null) Uri.parse(bgUri) else null
        // Only the file scheme is rewritten; content or other uris are passed on as parsed, and a
        // null bgUri stays null.
        val isFile = "file" == uri?.scheme
        val source = dataSource as MobileServiceDataSource
        if (isFile) {
            // File uris are shared through the app's own content provider.
            val path = uri?.path
            val context = source.context
            val authority = context.packageName + ".contact_files"
            // getUriForFile throws IllegalArgumentException when the path is outside the
            // provider's configured roots, and that is not caught here.
            uri = if (path != null) androidx.core.content.FileProvider.getUriForFile(context, authority, File(path)) else null
        }
        val profileCard = BackgroundSyncData(uri, data.bgHash, l, style)
        // The grant lets the mobile-service package open the uri; with no uri nothing is granted.
        if (uri != null) source.context.grantUriPermission("com.samsung.android.mobileservice", uri, 1)
        Logger2.i("MobileServiceModel", "getProfileCard : $profileCard")
        return profileCard
    }

    override fun getDetailsResult(): Maybe<*> {
        Logger2.i(
            "MobileServiceModel",
            "requestProfileCard start"
        )
        // With failing preconditions the result is empty rather than an error, and no session is
        // opened.
        return if (isConnected()) runWithSession(this, ModelFunction(this, 4)) else MaybeEmpty.INSTANCE
    }

    override fun getRefreshResult(): Maybe<*> {
        return if (isConnected()) runWithSession(this, ModelFunction(this, 5)) else MaybeEmpty.INSTANCE
    }

    fun isSupportAccountBasedService(): Boolean {
        // Three levels: the process-wide companion cache, then the stored preference, then probing
        // the installed service; each lower level fills the ones above it.
        val cached = cachedSupportState
        var result = false
        var state = 1
        // Cache 1 gives true and 2 gives false, without touching preferences.
        if (cached != 0) {
            if (cached == 1) {
                result = true
            }
            Logger2.d(
                "MobileServiceModel",
                "isSupportAccountBasedService memory cached : $result"
            )
            return result
        }

        val preferences = preferenceStore as PreferenceModelImpl
        // Stored as "<version>_<state>", where state 1 means supported and 2 not supported.
        val pref = preferences.getString("mobile_service_type", null)
        var parsed = 0
        if (pref != null) {
            try {
                // Split on "_" with trailing empties dropped, e.g. a stored value of the expected
                // prefix followed by "_2" gives parts [prefix, "2"] and parsed 2.
                val parts = Regex("_").split(pref, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                // A stored value with any other prefix leaves parsed at 0 and forces a new probe.
                if (parts[0] == "16.4.00.50") {
                    // A non-numeric state or a missing "_" part throws, is logged, and leaves
                    // parsed at 0.
                    parsed = Regex("_").split(pref, 0).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
                }
            } catch (e: Exception) {
                Logger2.e(
                    "PreferenceModel",
                    e.message
                )
            }
        }
        if (parsed == 0) {
            val context = (dataSource as MobileServiceDataSource).context
            // A missing package yields -1, which falls below the threshold and means not
            // supported.
            val versionCode = try {
                context.packageManager
                    .getPackageInfo("com.samsung.android.mobileservice", 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                ErrorLogger.log(e)
                -1
            }
            val supported: Boolean
            if (versionCode < 1210000000) {
                supported = false
            } else {
                val uri = Uri.Builder().scheme("content")
                    .encodedAuthority("com.samsung.android.mobileservice.provider.MobileServiceCapabilityProvider")
                    .appendEncodedPath("accountbaseservice").build()
                try {
                    // Support means the capability provider returns at least one row; a null
                    // cursor, no rows or a query exception all leave result false.
                    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        if (cursor.count > 0) {
                            result = true
                        }
                    }
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
                supported = result
            }
            result = supported
            if (!result) {
                state = 2
            }
            // The probe's answer is stored with the expected prefix, so the next process reads it
            // from preferences instead of probing.
            preferences.putString2("mobile_service_type", "16.4.00.50_$state")
            cachedSupportState = state

            Logger2.d(
                "MobileServiceModel",
                "isSupportAccountBasedService : $result"
            )
        } else {
            if (parsed == 1) {
                result = true
            }
            // Any parsed value other than 0 is cached as is; only 1 means supported.
            cachedSupportState = parsed

            Logger2.d(
                "MobileServiceModel",
                "isSupportAccountBasedService pref cached: $result"
            )
        }
        return result
    }

    fun checkServiceActivation(
        serviceId: Int,
        sessionContainer: SessionContainer,
        callback: (Boolean) -> Unit
    ): Boolean? {
        // Locking on the session container serializes activation queries made on the same session.
        val activated: Boolean? = synchronized(sessionContainer) {
            Logger2.i(
                "MobileServiceDataSource",
                "check service activation: $sessionContainer, serviceId: $serviceId"
            )
            val result = MobileServiceDataSource.getSocialApi(sessionContainer).getServiceActivation(serviceId)
            val statusCode = result.status.code
            // Only status code 1 counts as a valid answer; any other code yields null.
            if (statusCode != 1) {
                Logger2.e(
                    "MobileServiceDataSource",
                    "service activation query failed: $sessionContainer, serviceId: $serviceId, statusCode: $statusCode"
                )
                null
            } else {
                val value = result.activated
                Logger2.i(
                    "MobileServiceDataSource",
                    "service activation: $value, $sessionContainer, serviceId: $serviceId"
                )
                value
            }
        }
        // A failed query returns null without calling the callback, so the caller's sharing
        // preference is left unchanged.
        if (activated == null) {
            Logger2.w("MobileServiceModel", "keep sharing pref, activation query failed. serviceId: $serviceId")
            return null
        }
        // The callback runs outside the lock, with the activated value for this serviceId.
        callback(activated)
        return activated
    }

    override fun hasProfile(): Boolean {
        return preferenceStore.getBoolean("elsanor_sign_in_merge_completed", false)
    }

    fun runWithPreCondition(task: () -> Any?): Completable {
        if (isConnected()) {
            // The task's result must be a Completable; it is built and returned only when every
            // check passed.
            return task() as Completable
        }
        Logger2.i("MobileServiceModel", "getPreCondition")
        // The checks run again here, so a check that changed since isConnected can make this list
        // differ from the one that failed.
        val failed = preconditions.entries.filter { it.value.getAsBoolean() }
        val sc = failed.joinToString(", ") { StatelessMapper(26).invoke(it) as CharSequence }
        Logger2.w("MobileServiceModel", "getPreConditionError: $sc")
        // Failing preconditions also force profile sharing to off, writing 2 unless it is already
        // 2.
        saveProfileSharingOnToPref(false)
        // The error is returned inside the Completable, not thrown, so callers see it only on
        // subscribe.
        val error = MobileServiceException(0, null, "not enough pre-condition : $sc")
        return Completable.error(error)
    }

    override fun observeProfileEvents(): Single<*> {
        val preferences = preferenceStore as PreferenceModelImpl
        val value = preferences.getInt(0, "use_profile_sharing_on")

        Logger2.d(
            "MobileServiceModel",
            "profileSharingValue : $value"
        )
        if (value == 0) {
            Logger2.i(
                "MobileServiceModel",
                "try to get ProfileSharingState"
            )
            // Undecided value: account-based devices ask a session, others call the legacy
            // callable; both run only when subscribed.
            if (isSupportAccountBasedService()) {
                val sessionContainer = arrayOfNulls<SessionContainer>(1)
                val connected = connectSession(sessionContainer)
                val mapped = connected.map(FunctionAdapter(20, ModelFunction(this, 2)))
                val recovered = mapped.doOnSuccess(FunctionAdapter(24, ModelMapper(4)))
                return recovered.doFinally(SessionReleaseAction(this, sessionContainer, 4))
            }
            return Single.fromCallable(ProfileSharingCallable(26, this) as java.util.concurrent.Callable<Any>)
        }
        return Single.just(value == 1)
    }

    fun updateProfileCardImpl(sessionContainer: SessionContainer, profileCard: BackgroundSyncData): Maybe<Any> {
        Logger2.i("MobileServiceModel", "updateProfileCardImpl called")
        val source = dataSource as MobileServiceDataSource
        val task = UpdateProfileCardTask(profileCard, source, sessionContainer)
        // Kind 1 hands back the SingleSubject the task completes; its value becomes the Maybe's.
        val maybe: Maybe<Any> = Single.defer { SessionCallable(1, sessionContainer, task).call() as SingleSource<Any> }.toMaybe()
        return maybe.subscribeOn(SchedulerProvider.fromExecutor(MobileServiceDataSource.EXECUTOR))
    }

    companion object {
        // 0 means not checked yet, 1 supported and 2 not supported.
        @JvmField
        var cachedSupportState = 0

        /**
         * Runs block on a newly connected session with no error tag, releasing the session when
         * the Maybe ends.
         */
        @JvmStatic
        fun runWithSession(model: MobileServiceModel, block: (SessionContainer) -> Any?): Maybe<Any> {
            return model.getDetailsResultWithSession(null, block)
        }

        @JvmStatic
        fun toContentValues(profileCard: BackgroundSyncData): ContentValues {
            val profileCardData = com.samsung.android.dialtacts.model.data.ProfileCardFactory.fromSyncCard(profileCard)
            val contentValues = ContentValues()
            contentValues.put("_id", "")
            contentValues.put("mimetype", "vnd.sec.cursor.item/profile_card")
            contentValues.put("data1", profileCardData.jsonForData1)
            contentValues.put("data2", profileCard.bgFileUri.toString())
            contentValues.put("data13", profileCard.customTimestamp)
            contentValues.put("data14", profileCard.hashCode())
            return contentValues
        }

        @JvmStatic
        fun rectToString(rect: Rect): String {
            val left = rect.left
            val top = rect.top
            val right = rect.right
            val bottom = rect.bottom
            return StringBuilder().append("[ ").append(left).append(", ").append(top)
                .append(", ").append(right).append(", ").append(bottom).append(" ]")
                .toString()
        }
    }
}

/**
 * getStateFlow's source: the profile provider's change notifications, one Unit per change. The observer is kept in
 * the data source's observer set, so dispose() unregisters it too, and is unregistered when collection ends.
 */
private fun MobileServiceDataSource.profileCardChanges(): kotlinx.coroutines.flow.Flow<Any?> =
    callbackFlow {
        // onChange is delivered on the main looper; trySend does not suspend and drops the signal
        // if the channel is closed or its buffer is full.
        val observer = object : android.database.ContentObserver(android.os.Handler(android.os.Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                trySend(Unit)
            }
        }
        Logger2.i("MobileServiceDataSource", "listenChange - start")
        // The true flag also reports changes under descendant uris of the base uri.
        contentResolver.registerContentObserver(app.factory.ProviderContract.baseUri, true, observer)
        synchronized(observers) { observers.add(observer) }
        awaitClose {
            // Unregistering only when the set still held the observer keeps it from being
            // unregistered twice.
            val registered = synchronized(observers) { observers.remove(observer) }
            if (registered) contentResolver.unregisterContentObserver(observer)
        }
    }

/** getFlowState's store: the shared preferences behind the model's preference wrapper. */
private val PreferenceModelImpl.dataStore: android.content.SharedPreferences
    get() = preference.preferences.get() as android.content.SharedPreferences

/**
 * The keys changed in the store, as a flow (getFlowState's source); the listener is held until collection ends
 * (SharedPreferences keeps listeners weakly, so the flow's own reference keeps it alive).
 */
private fun android.content.SharedPreferences.keyChanges(): kotlinx.coroutines.flow.Flow<String> =
    callbackFlow {
        // A null key, which newer Android versions send when the store is cleared, is dropped
        // instead of emitted.
        val listener = android.content.SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null) trySend(key)
        }
        registerOnSharedPreferenceChangeListener(listener)
        // awaitClose keeps the flow open until the collector cancels, then removes the listener.
        awaitClose { unregisterOnSharedPreferenceChangeListener(listener) }
    }
