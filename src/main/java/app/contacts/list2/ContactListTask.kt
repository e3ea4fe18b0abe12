/*
 * Runs one of six presenter jobs, chosen by taskId, when invoked as an RxJava Action. Job 2 is the
 * long one. While presenter.started is set, it subscribes once per isLoading and once per isPaused
 * to SIM, satellite, call-log, sync and settings streams, each delivered to a
 * PresenterActionHandler on the main thread. It then restarts a 300 ms social sync timer, resets
 * birthdays, registers the IMS watcher once and clears started. Long-lived streams go into
 * uiTasks, while the one-shot Single and the timer go into ioTasks.
 */
package app.contacts.list2

import app.dispatch.Schedulers as SchedulerProvider
import android.os.Handler
import android.os.Looper
import android.os.Trace
import app.common.DeviceSpec
import app.Logger2
import app.sim2.SimModel
import app.blur2.CallbackDispatcher
import app.calllog.JsonMapper
import app.calllog3.CallLogChangeObserver
import app.callhistory.ActionConsumer
import app.data.DelegatingCallback
import app.data.ContactLoadHandler as DisposableHolder
import app.dialer.dispatch.DispatchRunnable
import calllog.datasource.ProviderTask
import app.dialer.dispatch.TaskRunner as ObserverAction
import app.dialer.dispatch.ErrorHandler as SubjectAction
import dialpad4.DialpadTarget
import io.reactivex.rxjava3.internal.functions.Functions.justFunction
import mivilor.MiviLorDataSource
import app.contactlist2.EventDispatcher
import app.ims.ImsUiManager
import app.contactlist2.ImsUpdateListener
import app.dialer.data.PreferenceModel
import rxutil.RxSchedulers as RxExtensions
import telephony.satellite.NonTerrestrialModel as CarrierRoamingNtnModeListenerWrapperHolder
import app.settings.SettingListenerModel
import app.settings.SettingModel
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Takes the presenter whose fields it reads and writes, and a taskId that fixes which job run()
 * performs. Any taskId outside 0 to 4 takes the else branch.
 */
class ContactListTask(
    private val presenter: ContactListPresenter,
    private val taskId: Int
) : Action {

    override fun run() {
        when (taskId) {
            0 -> {
                Logger2.p("ContactListPresenter", "checkTipsAndSuggestion delay complete")
                presenter.checkTipsAndSuggestion()
            }
            // Job 1 opens the search view only when suggestionHelper allows search. Otherwise the
            // call only logs.
            1 -> {
                Logger2.p("ContactListPresenter", "onSearchActionViewClicked")
                val searchHelper = presenter.suggestionHelper
                if (searchHelper.isSearchEnabled()) {
                    presenter.contactListView.showActionModeSearchView()
                    presenter.permissionChecker.updateScrollVisibility(0)
                }
            }
            // Job 2: everything up to the last Trace.endSection runs only while presenter.started
            // is true. The birthday and IMS steps after that run on every call.
            2 -> {
                val taskRunner = presenter.ioTasks
                val compositeDisposable = presenter.uiTasks
                val scope = presenter.coroutineScope

                if (presenter.started) {
                    Trace.beginSection("addListenChange")
                    // Streams given ON_ERROR_MISSING have no error handler of their own, so RxJava
                    // wraps any error in OnErrorNotImplementedException and passes it to
                    // RxJavaPlugins.onError. EMPTY_ACTION ignores completion.
                    val onError = Functions.ON_ERROR_MISSING
                    val onComplete = Functions.EMPTY_ACTION

                    // isLoading is a once-only guard. The block sets it true at its end, so a
                    // later started run skips all these subscriptions and the SIM listener
                    // registrations.
                    if (!presenter.isLoading) {
                        val editableRegistry = presenter.contactsRepository.registry
                        // Each stream is subscribed on the io scheduler and observed on the main
                        // thread, so its handler runs on the UI thread. SIM info updates reach
                        // PresenterActionHandler 11.
                        val disposable1 = (editableRegistry.getCallHistory() as SimModel).observeSimInfo()
                            .subscribeOn(SchedulerProvider.io())
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe(
                                SwitchingCallbackAdapter(PresenterActionHandler(presenter, 11), 5),
                                onError,
                                onComplete
                            )
                        compositeDisposable.add(disposable1)

                        // Unlike SIM info, SIM state errors go to a CallbackDispatcher adapter
                        // instead of the missing-error default.
                        val disposable2 = (editableRegistry.getCallHistory() as SimModel).observeSimState()
                            .subscribeOn(SchedulerProvider.io())
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe(
                                SwitchingCallbackAdapter(PresenterActionHandler(presenter, 16), 14),
                                SwitchingCallbackAdapter(CallbackDispatcher(26), 24),
                                onComplete
                            )
                        compositeDisposable.add(disposable2)

                        val activity = presenter.activity
                        val runnable = JsonMapper(3, activity)
                        @Suppress("UNCHECKED_CAST")
                        var disposable3 = Single.fromCallable(runnable as java.util.concurrent.Callable<Any>)

                        disposable3 = disposable3.subscribeOn(SchedulerProvider.io())

                        disposable3 = disposable3.observeOn(SchedulerProvider.mainThread())

                        val handler = PresenterActionHandler(presenter, 2)
                        val onSubscribe = DelegatingCallback(15, handler)
                        val compoundTask = ConsumerSingleObserver(onSubscribe, onError)
                        disposable3.subscribe(compoundTask)

                        // This one-shot observer goes into ioTasks, not uiTasks, together with the
                        // other single-result work.
                        taskRunner.add(compoundTask)

                        presenter.scheduleDataLoad()
                        presenter.dialogFlags = booleanArrayOf(true, true)

                        // These hold SIM availability for slots 0 and 1. Each slot with a SIM gets
                        // its own carrier-roaming listener, so with only slot 1 filled, only
                        // carrierRoamingListener1 is registered.
                        val simCount = presenter.contactsRepository.isSimAvailable(0)
                        val simCount2 = presenter.contactsRepository.isSimAvailable(1)

                        if (simCount) {
                            val repo = presenter.contactsRepository
                            val listener = presenter.carrierRoamingListener0
                            val registry = repo.registry.satelliteManager() as CarrierRoamingNtnModeListenerWrapperHolder
                            registry.registerListener(0, listener, 2)
                        }

                        if (simCount2) {
                            val repo = presenter.contactsRepository
                            val listener = presenter.carrierRoamingListener1
                            val registry = repo.registry.satelliteManager() as CarrierRoamingNtnModeListenerWrapperHolder
                            registry.registerListener(1, listener, 2)
                        }

                        // On tablets with at least one SIM, the NTN mode listener is registered.
                        // The listenersRegistered flag stops a second registration.
                        if (DeviceSpec.getInstance().isTablet) {
                            if (simCount || simCount2) {
                                if (!presenter.listenersRegistered) {
                                    val repo = presenter.contactsRepository
                                    val callback = presenter.ntnModeListener
                                    val registry = repo.registry.satelliteManager() as CarrierRoamingNtnModeListenerWrapperHolder
                                    registry.registerNtnListener(callback)
                                    presenter.listenersRegistered = true
                                }
                            }
                        }

                        // This is the same test as simCount or simCount2. The satellite state
                        // stream and the IMS listener are set up only when some slot has a SIM.
                        if (listOf(0, 1).any { presenter.contactsRepository.isSimAvailable(it) }) {
                            val callHistory3 = presenter.contactsRepository.registry.getCallHistory()
                            val disposableVar = RxExtensions.subscribeOnIo(scope, (callHistory3 as SimModel).observeSatelliteState())
                                .observeOn(SchedulerProvider.mainThread())
                                .subscribe(
                                    DelegatingCallback(12, PresenterActionHandler(presenter, 0)),
                                    onError,
                                    onComplete
                                )
                            compositeDisposable.add(disposableVar)

                            // A null photoSuggestionListener is the guard, so the IMS listener is
                            // added only while no listener is stored.
                            if (presenter.photoSuggestionListener == null) {
                                val listener = DialpadTarget(1, presenter)
                                presenter.photoSuggestionListener = listener

                                val imsService = presenter.contactsRepository.registry.imsManager()
                                val imsManager = imsService as ImsUiManager
                                imsManager.addListener(listener)
                            }
                        }

                        val subject = channels.BufferChannel()
                        val handler2 = Handler(Looper.getMainLooper())
                        val observer = CallLogChangeObserver(subject, handler2, 3)
                        val registerAction = EventDispatcher(21, app.dispatch2.b0_2(24, observer))
                        // Registered on subscribe, unregistered when the stream ends; each change
                        // passes the subject action and the mapper; only the latest is kept.
                        val subscribed = subject.doOnSubscribe(registerAction)
                        val disposed = subscribed.doFinally(ObserverAction(28, observer))
                        val subjectAction = EventDispatcher(22, SubjectAction(subject, 10))
                        val observed = disposed.doOnNext(subjectAction)
                        // Each change maps to the constant false (Functions.justFunction): handler 3 only reloads.
                        val mapper = justFunction<Any, Boolean>(false)
                        val changes = observed.map(mapper).toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)

                        // Call-log results reach PresenterActionHandler 3 on the main thread. With
                        // LATEST, a burst of changes that arrives while the handler is busy leads
                        // to one reload rather than one per change.
                        val disposable4 = changes
                            .subscribeOn(SchedulerProvider.io())
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe(
                                DelegatingCallback(16, PresenterActionHandler(presenter, 3)),
                                onError,
                                onComplete
                            )
                        compositeDisposable.add(disposable4)

                        // Sync state changes reach PresenterActionHandler 1, and their errors go
                        // to a CallbackDispatcher adapter.
                        val disposable5 = editableRegistry.syncStateSource
                            .observe()
                            .subscribeOn(SchedulerProvider.io())
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe(
                                DelegatingCallback(13, PresenterActionHandler(presenter, 1)),
                                DelegatingCallback(14, CallbackDispatcher(15)),
                                onComplete
                            )
                        compositeDisposable.add(disposable5)

                        presenter.isLoading = true
                    }
                    // The Trace section closes here whether or not the loading block ran, which
                    // pairs it with the beginSection above.
                    Trace.endSection()

                    // isPaused is the once-only guard for the settings subscriptions. The block
                    // sets it true at its end.
                    if (!presenter.isPaused) {
                        com.bumptech.glide.d_2.o(6, "initialArraySize")
                        // These are five setting keys watched together. A change to any of them,
                        // or to the read-only-accounts preference, reaches PresenterActionHandler
                        // 4.
                        val list = ArrayList<String>(6)
                        list.add("DISPLAY_ORDER")
                        list.add("SHOW_FREQUENTLY_CONTACTED")
                        list.add("SHOW_BIRTHDAYS")
                        list.add("SORT_ORDER")
                        list.add("is_favorite_card_view")

                        val list2 = ArrayList<String>()
                        list2.add("custom_accounts_sim_only_or_read_only")

                        val editableRegistry = presenter.contactsRepository.registry
                        val settings = editableRegistry.settingModel() as SettingModel
                        val key = settings.listenerModelProvider.get() as SettingListenerModel
                        val disposableHandler = key.observeKeys(list)

                        val preferences = editableRegistry.accountPreferences as PreferenceModel
                        val readOnlyAccounts = preferences.observeKeys(list2)

                        // merge interleaves both sources, so handler 4 sees changes from either
                        // one in arrival order.
                        var disposableObs = io.reactivex.rxjava3.core.Flowable.merge(disposableHandler, readOnlyAccounts)

                        var disposableObs4 = disposableObs

                        disposableObs = disposableObs4.subscribeOn(SchedulerProvider.io())

                        disposableObs4 = disposableObs.observeOn(SchedulerProvider.mainThread())

                        var disposable6 = disposableObs4.subscribe(
                            DelegatingCallback(17, PresenterActionHandler(presenter, 4)),
                            onError,
                            onComplete
                        )
                        compositeDisposable.add(disposable6)

                        val settings2 = presenter.contactsRepository.registry.settingModel() as SettingModel
                        // HIDE_CONTACT_WITHOUT_NUMBER and AIRPLANE_MODE_ON each get their own
                        // stream and handler, 5 and 6.
                        disposableObs = settings2.loadByName("HIDE_CONTACT_WITHOUT_NUMBER")

                        disposableObs4 = disposableObs.subscribeOn(SchedulerProvider.io())

                        disposableObs = disposableObs4.observeOn(SchedulerProvider.mainThread())

                        disposable6 = disposableObs.subscribe(
                            DelegatingCallback(18, PresenterActionHandler(presenter, 5)),
                            onError,
                            onComplete
                        )
                        compositeDisposable.add(disposable6)

                        val settings3 = presenter.contactsRepository.registry.settingModel() as SettingModel
                        disposableObs = settings3.loadByName("AIRPLANE_MODE_ON")

                        disposableObs4 = disposableObs.subscribeOn(SchedulerProvider.io())

                        disposableObs = disposableObs4.observeOn(SchedulerProvider.mainThread())

                        disposable6 = disposableObs.subscribe(
                            DelegatingCallback(19, PresenterActionHandler(presenter, 6)),
                            onError,
                            onComplete
                        )
                        compositeDisposable.add(disposable6)

                        val viewStateDelegate = presenter.lifecycleScope
                        // A social-change subscription left in o_3 is removed from uiTasks and
                        // disposed before a new one replaces it. This keeps at most one live
                        // through this field.
                        val existingDisposable = viewStateDelegate.o_3 as Disposable?

                        if (existingDisposable != null) {
                            compositeDisposable.delete(existingDisposable)
                            val existing = viewStateDelegate.o_3 as Disposable
                            existing.dispose()
                        }

                        val repository = viewStateDelegate.a as ContactsRepository
                        val repoObservable = repository.registry.socialModel().observeChanges()

                        val disposable7 = repoObservable
                            .subscribeOn(SchedulerProvider.io())
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe(EventDispatcher(12, viewStateDelegate), DisposableHolder(17), onComplete)

                        // The new subscription is kept both in o_3, for that replacement, and in
                        // uiTasks.
                        viewStateDelegate.o_3 = disposable7
                        compositeDisposable.add(disposable7)

                        presenter.isPaused = true
                    }

                    val viewStateDelegate = presenter.lifecycleScope

                    Trace.beginSection("runSocialUpdateSync")

                    // A pending sync timer from an earlier run is disposed and dropped from
                    // ioTasks, so repeat runs restart the wait. For example, two runs 100 ms apart
                    // give one ProviderTask, 300 ms after the second run.
                    val requestDisposable = viewStateDelegate.c as Disposable?
                    if (requestDisposable != null) {
                        requestDisposable.dispose()
                        taskRunner.delete(viewStateDelegate.c as Disposable)
                    }

                    val unit = TimeUnit.MILLISECONDS
                    val scheduler3 = io.reactivex.rxjava3.schedulers.Schedulers.computation()
                    // Completing after a 300 ms delay on the computation scheduler acts as a
                    // timer. Because of observeOn(mainThread), ProviderTask, attached with
                    // doOnComplete, runs on the UI thread.
                    val timerObs = Completable.complete().delay(300L, unit, scheduler3)

                    val timerObs2 = timerObs.subscribeOn(SchedulerProvider.io())
                    val timerObs3 = timerObs2.observeOn(SchedulerProvider.mainThread())

                    val runnable = ProviderTask(viewStateDelegate, taskRunner, scope, 1)
                    val disposable8 = timerObs3.doOnComplete(runnable).subscribe()

                    // The timer is stored in c so the next run can cancel it.
                    viewStateDelegate.c = disposable8
                    taskRunner.add(disposable8)

                    Trace.endSection()
                }

                val dotHelper = presenter.dotHelper
                presenter.isSelectionAllowed()

                val contactListPresenter = presenter
                val birthdayHelper = contactListPresenter.birthdayHelper
                val presenterRef = ActionConsumer(12, contactListPresenter)

                // birthdayHelper is reset on every job-2 run, started or not, before the check for
                // the IMS watcher that holds it.
                birthdayHelper.reset()

                // The ImsUpdateListener is created and registered with the IMS manager only while
                // dotHelper.accountCounts is null. Storing it there stops later runs from
                // registering a second one.
                if (dotHelper.accountCounts == null) {
                    val watcher = ImsUpdateListener(dotHelper, birthdayHelper, presenterRef)
                    dotHelper.accountCounts = watcher

                    val repository = dotHelper.model as ContactsRepository
                    val imsService = repository.registry.imsManager()
                    val imsManager = imsService as ImsUiManager
                    imsManager.registerUiUpdateListener(watcher)
                }

                // With started cleared, a further job-2 run skips the started block and only
                // repeats the birthday and IMS steps.
                presenter.started = false
            }
            3 -> {
                // Job 3 asks the presenter to show the favorite photo suggestion, passing null.
                presenter.showFavoritePhotoSuggestion(null)
            }
            4 -> {
                val contactFilterHelper = presenter.contactsRepository
                val editableRegistry = contactFilterHelper.registry
                val contactQueryParams = editableRegistry.searchSource
                val settings = contactQueryParams.settings
                val remoteContacts = settings as MiviLorDataSource
                // Job 4 logs the event with no parameters through the search source's settings,
                // cast to MiviLorDataSource.
                remoteContacts.logEvent("ETC_ContactsAppStellaGroupView", emptyMap())
            }
            else -> {
                val preferenceHolder = presenter.contactsRepository.registry
                val settingsData = preferenceHolder.settingModel() as SettingModel
                // Any other taskId writes 0 for the game-group dot key through the setting store.
                settingsData.store.putInt(0, "contacts_game_group_dot_visible")
            }
        }
    }
}

/**
 * The list's IMS listener (DialpadTarget kind 1 over the presenter, kept in photoSuggestionListener so
 * it is added once): each IMS UI update (an RCS capability or id change) redraws the list's rows on
 * the main thread, as their RCS icons follow it.
 */
private fun ImsUiManager.addListener(listener: DialpadTarget) =
    registerUiUpdateListener(app.ims.IdChangeListener { id ->
        Logger2.debug("ContactListPresenter", "IMS UiUpdateListener $id")
        // refreshList is posted to the main looper, so it runs on the UI thread whichever thread
        // delivers the IMS callback. Each update creates a new Handler for this post.
        Handler(Looper.getMainLooper()).post {
            (listener.target as ContactListPresenter).contactListView.refreshList()
        }
    })
