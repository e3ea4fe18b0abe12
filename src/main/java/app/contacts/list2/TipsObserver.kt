/*
 * Runs a fixed sequence of checks, when subscribed as a Flowable source, to decide which tips and
 * suggestions the contact list shows. The favorite view tip comes first; outside restricted mode
 * the Google sync, cloud backup, birthday sharing, favorite photo and profile card checks follow;
 * the merge tip comes last. Most checks read counters and times from Settings.Global, then start
 * RxJava work on io observed on ui, whose results reach PresenterActionHandler kinds or other
 * consumers that update the view. The emitter never receives items; its cancellation is checked
 * between stages.
 */
package app.contacts.list2
import app.dispatch.Schedulers as SchedulerProvider
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.contacts.list2.SuggestionAction as FavoriteTipAction
import app.contacts.list2.SettingsFlagCallable as PresenterCallable
import app.contacts.list2.ContactListTask as SubscriptionHandler

import android.os.CancellationSignal
import android.provider.Settings
import app.calllog.MultiCaseLambda
import app.contacts.list2.SwitchingCallbackAdapter
import app.search2.SettingsStatusTask
import app.blur2.CallbackDispatcher
import com.samsung.android.dialtacts.util.CscFeatureUtil as CarrierFeatures
import app.functions.CancellationSignalCanceller as CancelAction
import duplicates.DuplicateContactModel as CleanupHolder
import io.reactivex.rxjava3.internal.functions.Functions
import app.consumers.ConsumerWrapper as ConsumerAdapter
import app.widget.flow.MultiFunctionAdapter as CompositeSource
import calllog3.FunctionAdapter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.FlowableEmitter
import app.contacts.list2.SwitchingCallbackAdapter as ApiListener
import io.reactivex.rxjava3.core.ObservableSource
import logging.LogFormat
import app.identity.UserIdentity
import app.contacts.list2.ContactListFunction as ModelFunction
import app.contacts.list2.ResultMappingFunction as ResultCheck
import app.bootstrap.ContactListQuery as ContactListRequest
import app.contacts.tasks.BackgroundTask as ModelQuery
import logging.LogHelper
import app.model2.ModelHolder
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.core.Flowable
import app.settings.SuspendMarker
import app.settings.SettingModel
import logging.LogBuilder
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.common.FloatingFeatureUtil
import app.Logger2

/** Decides which contact list tips and suggestions are shown, unless the emitter was cancelled. */
class TipsObserver(val presenter: ContactListPresenter) : FlowableOnSubscribe<Any> {
    /** Runs the checks, then completes: nothing is emitted, the checks update the list fragment. */
    override fun subscribe(emitter: FlowableEmitter<Any>) {
        // onComplete follows whatever start did, including an early return on cancellation. The
        // async work that start launched keeps running, because presenter.compositeDisposable and
        // presenter.photoSuggestionObserver own it, not the emitter.
        start(emitter)
        emitter.onComplete()
    }

    /**
     * Cancellation is checked on entry, after the birthday check and before the merge tip; stages
     * already started are not undone.
     */
    fun start(emitter: FlowableEmitter<*>) {
        if (emitter.isCancelled()) {
            return
        }

        val contactListFragment = presenter.view
        val dialtactsActivity = presenter.activity
        val compositeDisposable = presenter.compositeDisposable
        val appExecutors = presenter.appExecutors

        val prefValue = Settings.Global.getInt(
            (presenter.model.components.settings() as SettingModel).store.contentResolver,
            "favorite_contacts_view_as_list_tip",
            0
        )
        val isFavoriteMode = presenter.isFavoriteCardEnabled()
        val favoriteContactCount = presenter.favoriteContactCount()
        com.samsung.android.scloud.lib.setting.k_2.u(
            LogFormat.join(
                prefValue,
                "showFavoriteContactsViewAsListTipIfNecessary, prefValue: ",
                ", isFavoriteCardEnabled: ",
                " , favoriteContactCount: ",
                isFavoriteMode
            ),
            favoriteContactCount,
            "ContactListPresenter"
        )
        // Example: prefValue 0, card mode on and 3 favorites shows the tip; a stored prefValue of
        // 1 or zero favorites hides it.
        if (prefValue == 0 && presenter.isFavoriteCardEnabled() && presenter.favoriteContactCount() > 0) {
            Logger2.debug("ContactListPresenter", "show favorite tip")
            contactListFragment.showFavoriteTip(true)
        } else {
            Logger2.debug("ContactListPresenter", "hide favorite tip")
            contactListFragment.showFavoriteTip(false)
        }

        // Restricted mode skips every check from here through the profile card tip and goes
        // straight to the merge tip.
        val restricted = Logger2.isRestrictedMode()
        val onError = Functions.ERROR_CONSUMER
        if (!restricted) {
            presenter.model.components.googleSync.value as ModelHolder
            // Google Play services availability: 0 (ConnectionResult.SUCCESS) means available.
            val googleSyncSource = Single.fromCallable {
                com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(dialtactsActivity)
            }
            val googleSyncScheduled = googleSyncSource.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
            // The availability code reaches kind 8, which decides the Google sync tip.
            val googleSyncObserver = ConsumerSingleObserver<Any>(ConsumerAdapter(22, PresenterActionHandler(presenter, 8)), onError
            )
            googleSyncScheduled.subscribe(googleSyncObserver)
            compositeDisposable.add(googleSyncObserver)

            // The backup tip is ruled out when both the sales and operator codes are "VZW", when
            // any tip block flag or restricted mode is set, or when the user key is not 0, which
            // is the only case where isExcluded returns true.
            if ("VZW" == CscFeatureUtil.getSalesCode() && "VZW" == CarrierFeatures.getOperatorCode() ||
                Logger2.isTipBlocked() || Logger2.isTipHidden() || Logger2.isBackupTipBlocked() ||
                Logger2.isRestrictedMode() ||
                DeviceSpec.getInstance().isExcluded(UserIdentity.keyFor(dialtactsActivity))
            ) {
                Logger2.debug("ContactListPresenter", "Cannot show scloud backup tip")
            } else {
                val backupTipTime = Settings.Global.getLong(
                    (presenter.model.components.settings() as SettingModel).store.contentResolver,
                    "scloud_backup_tip_time",
                    0L
                )
                val backupShownCount = presenter.model.scloudTipShownCount()
                val backupCurrentTime = System.currentTimeMillis()
                Logger2.debug(
                    "ContactListPresenter",
                    LogBuilder.begin("need to show scloud backup tip on time:", ", current time:", backupTipTime)
                        .append(backupCurrentTime).append(" shownCount:").append(backupShownCount).toString()
                )
                // Example: a shown count of 1 with the default tip time 0 passes, since any
                // current time is at least 0; a shown count of 2 never passes.
                if (backupShownCount < 2 && backupCurrentTime >= backupTipTime) {
                    val settingsModel = presenter.model.components.backup.value as SuspendMarker
                    val statusSource = Single.fromCallable(SettingsStatusTask(3, settingsModel))
                    val statusChecked = statusSource.map(ApiListener(CallbackDispatcher(28), 25))
                    val model = presenter.model
                    val countSource = Flowable.defer(SimAccountsSupplier(model))
                    val countMapper = FunctionAdapter(0, ModelFunction(model, 2))
                    // verifyPositive throws IllegalArgumentException for a value below 1; here it
                    // checks the same prefetch of 2 that concatMap receives.
                    io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(2, "prefetch")
                    @Suppress("UNCHECKED_CAST") // kind 2 answers each account with a Flowable of its count
                    val concat = countSource.concatMap(countMapper as io.reactivex.rxjava3.functions.Function<Any, org.reactivestreams.Publisher<Any>>, 2)
                    val filtered = concat.filter(FunctionAdapter(1, ResultCheck(0)))
                    // True as soon as one counted item passes: "has at least one".
                    // ResultCheck(1) logs the answer (it returns no Boolean, so it cannot be any's test).
                    val reduced = filtered.any { true }.doOnSuccess(FunctionAdapter(2, ResultCheck(1)))
                    // The status result and the "has any" answer are combined into one value,
                    // which kind 12 uses to set the SCLOUD_BACKUP tip's visibility.
                    val backupScheduled = Single.zip(statusChecked, reduced, ApiListener(CompositeSource(8), 1))
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.ui())
                    val backupObserver = ConsumerSingleObserver<Any>(ApiListener(PresenterActionHandler(presenter, 12), 2), onError
                    )
                    backupScheduled.subscribe(backupObserver)
                    compositeDisposable.add(backupObserver)
                }
            }

            val birthdayTipTime = Settings.Global.getLong(
                (presenter.model.components.settings() as SettingModel).store.contentResolver,
                "birthday_sharing_tip_time",
                0L
            )
            val birthdayShownCount = Settings.Global.getInt(
                (presenter.model.components.settings() as SettingModel).store.contentResolver,
                "birthday_sharing_tip_shown_count",
                0
            )
            val birthdayCurrentTime = System.currentTimeMillis()
            // A stored time of -1 marks the tip as never shown; that flag also reaches the result
            // consumer.
            val neverShown = birthdayTipTime == -1L
            Logger2.debug(
                "ContactListPresenter",
                LogBuilder.begin("need to show birthday sharing tip on time:", ", current time:", birthdayTipTime)
                    .append(birthdayCurrentTime).append(" shownCount:").append(birthdayShownCount).toString()
            )
            // Example: count 0 with time -1 passes and sends neverShown true onward; count 2
            // always falls to the hide branch.
            if (birthdayShownCount < 2 && (neverShown || birthdayCurrentTime >= birthdayTipTime)) {
                val birthdaySource = Single.fromCallable(PresenterCallable(presenter, 0))
                val birthdayMapper = ConsumerAdapter(23, PresenterActionHandler(presenter, 9))
                // The Boolean from PresenterCallable goes to kind 9, whose returned Single is
                // flattened into this chain.
                val birthdayScheduled = birthdaySource.flatMap { birthdayMapper.function.invoke(it) as SingleSource<Any> }
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.ui())
                val birthdayObserver = ConsumerSingleObserver<Any>(
                    ConsumerAdapter(24, FavoriteTipAction(neverShown, presenter)),
                    ConsumerAdapter(26, CallbackDispatcher(17))
                )
                birthdayScheduled.subscribe(birthdayObserver)
                compositeDisposable.add(birthdayObserver)
            } else {
                Logger2.debug("ContactListPresenter", "Cannot show birthday sharing tip")
                contactListFragment.showBirthdayTip(false)
            }
            if (emitter.isCancelled()) {
                return
            }

            Logger2.debug("ContactListPresenter", "showFavoritePhotoSuggestionsIfNecessary")

            // Disposing the previous photo observer first keeps at most one photo suggestion query
            // from this path alive.
            presenter.photoSuggestionObserver?.let {
                it.dispose()
            }

            val dataLoader = presenter.dataLoader
            Logger2.debug("ContactListPresenter.ContactListDataLoader", "getFavoriteContactPhotoSuggestList ")
            val currentValue = dataLoader.getFilterData()
            // The request copies the loader's current filter and flags; profile and favorites are
            // always included.
            val request = ContactListRequest().apply {
                filter = currentValue
                hideWithoutNumber = dataLoader.isHideContactWithoutNumber()
                includeProfile = true
                hasValidAccount = dataLoader.hasValidAccount()
                includeDummyStarred = dataLoader.isIncludeDummyStarred(currentValue)
                includeFavorites = true
                isSimAccount = dataLoader.isSimAccount(currentValue)
            }
            val loaderModel = dataLoader.dataSource
            val query = ModelQuery(12, loaderModel, request)
            // firstElement keeps only the first emission. A value goes to kind 7, an error to
            // presenter.onError, and an empty source to the completion handler.
            val result = Observable.defer { query.call() as ObservableSource<Any> }.firstElement()
                .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())

            val photoObserver = MaybeCallbackObserver<Any>(
                ConsumerAdapter(20, PresenterActionHandler(presenter, 7)),
                ConsumerAdapter(21, presenter::onError),
                SubscriptionHandler(presenter, 3)
            )
            result.subscribe(photoObserver)
            // The observer is stored on the presenter rather than in compositeDisposable, so the
            // next run can dispose it.
            presenter.photoSuggestionObserver = photoObserver

            val profileTipTime = Settings.Global.getLong(
                (presenter.model.components.settings() as SettingModel).store.contentResolver,
                "profile_card_suggest_tip_time",
                0L
            )
            val profileShownCount = Settings.Global.getInt(
                (presenter.model.components.settings() as SettingModel).store.contentResolver,
                "profile_card_tip_shown_count",
                0
            )
            val profileCurrentTime = System.currentTimeMillis()
            Logger2.debug(
                "ContactListPresenter",
                LogBuilder.begin("need to show profile card suggest tip on time:", ", current time:", profileTipTime)
                    .append(profileCurrentTime).append(" shownCount:").append(profileShownCount).toString()
            )
            // Example: count 1 with the current time at or past the stored time gives true; count
            // 2, or a time still ahead, gives false.
            val isTipToShow = if (profileShownCount >= 2 || profileCurrentTime < profileTipTime) {
                false
            } else {
                true
            }
            val isSupportSuggestionMode = !(Logger2.isSuggestionBlocked() || Logger2.isTipBlocked() || Logger2.isTipHidden())
            LogHelper.logFlag("isSupportSuggestionMode: ", "ContactListPresenter", isSupportSuggestionMode)
            // The profile query runs when suggestions are allowed and either the tip is due or the
            // fragment already holds a profile suggestion, so an existing suggestion is refreshed
            // even when the tip is not due.
            if (isSupportSuggestionMode && (isTipToShow || contactListFragment.hasProfileSuggestion())) {
                val model = presenter.model
                val signal = CancellationSignal()
                // This is the same model query that kind 21 runs, with a signal disposed through
                // doOnDispose in the same way.
                val profileSource = Single.defer { ModelQuery(13, model, signal).call() as SingleSource<Any> }
                val profileScheduled = profileSource.doOnDispose(CancelAction(signal, 2))
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.ui())
                val profileObserver = ConsumerSingleObserver<Any>(
                    ConsumerAdapter(27, FavoriteTipAction(presenter, isTipToShow)),
                    ConsumerAdapter(28, CallbackDispatcher(18))
                )
                profileScheduled.subscribe(profileObserver)
                compositeDisposable.add(profileObserver)
            }
        }

        if (emitter.isCancelled()) {
            return
        }
        val prevShownOSVersion = Settings.Global.getInt(
            (presenter.model.components.settings() as SettingModel).store.contentResolver,
            "merge_tip_os_version",
            0
        )
        DeviceSpec.getInstance()
        // The One UI platform version (SEM_PLATFORM_INT), stored when the merge tip was last shown.
        val osVersion = app.common.util.SharedUtils.getSemPlatformInt()
        val mergeTipTime = Settings.Global.getLong(
            (presenter.model.components.settings() as SettingModel).store.contentResolver,
            "merge_tip_show_time",
            0L
        )
        val currentTime2 = System.currentTimeMillis()
        Logger2.debug("ContactListPresenter", "prev merge tip OS version: $prevShownOSVersion, current OS version: $osVersion")
        Logger2.debug(
            "ContactListPresenter",
            LogBuilder.begin("need to show merge tip on time: ", ", current time: ", mergeTipTime)
                .append(currentTime2).toString()
        )
        // The tip is hidden only when both hold: the stored version is at least the current one
        // and the stored time is still ahead. A lower stored version, such as the default 0
        // against a higher current version, goes on to the query whatever the time.
        if (prevShownOSVersion >= osVersion && currentTime2 < mergeTipTime) {
            contactListFragment.hideMergeTip()
            return
        }
        val cleanupHolder = presenter.model.components.merge.value as CleanupHolder
        val signal = CancellationSignal()
        val createTask = androidx.work.multiprocess.i(4, cleanupHolder, signal)
        // Disposing the subscription runs CancelAction on the signal that createTask also holds.
        val mergeSource = Single.create(createTask).doOnDispose(CancelAction(signal, 0))
        val mergeScheduled = mergeSource.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
        // The current platform version goes to the result consumer together with the presenter.
        val mergeObserver = ConsumerSingleObserver<Any>(ApiListener(MultiCaseLambda(osVersion, 3, presenter), 0), onError)
        mergeScheduled.subscribe(mergeObserver)
        compositeDisposable.add(mergeObserver)
    }
}

/**
 * Samsung Cloud backs up the device owner's contacts: for any other user (a secondary user, a work
 * profile, Secure Folder) the backup tip is not offered. Read from the tip's log line and
 * the user key its caller passes.
 */
private fun DeviceSpec.isExcluded(userId: Int): Boolean = userId != 0
