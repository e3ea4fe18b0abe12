/*
 * Builds and keeps the rows of the recents widget's call log. It loads call-log groups in windows
 * on the io scheduler, turns each group into a view item, collects the window into one list on the
 * main thread and hands that list to the widget's SelectionListener. A window that does not finish
 * the list schedules a follow-up load up to 2000 entries. Once the list is complete, it registers
 * observers for call-log, contact and package-data-cleared changes. loadStatus and reloadPending
 * decide whether a refresh runs at once or waits for the current load. dataLoadedLatch lets
 * ensureDataLoaded block until a load has ended. The class also places calls from a widget bundle,
 * counts missed calls and tracks the voicemail numbers.
 */
package app.recents
import com.samsung.android.dialer.R
import app.dispatch.Schedulers as AppSchedulers

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import calllog3.FunctionAdapter as ErrorForwardingFunction
import app.bitmap.BitmapDrawing
import app.observer.StateChangeReceiver
import app.callback.SelectionListener
import app.calllog4.CallLogGroup
import app.calllog.variant.CallLogGroupBuilder
import app.calllog4.CallLogViewItem
import app.calllogcount.CountType as CallCategory
import calllog4.SimSlot
import calllog4.CallLogGroup as CallType
import app.Logger2
import app.common.PackageManagerUtil
import app.common.PhoneNumberHelper
import completables.ActionCompletable
import app.contact.update.Callee
import app.contract.DuoModelImpl
import device.config.DeviceConfigurationModel
import app.dialer.DispatchingCallback
import app.dispatch.ReceiverUnregister
import app.emitters.SubjectAction
import app.settings.SettingsRepository as FilterHolderImpl
import app.settings.SettingModel as SettingModelImpl
import app.dialer.data.ChainedSearchSingle
import app.recents.CallLogListConsumer as LoadResultCallback
import app.recents.VoiceMailRefresher as RecentsWidgetAction
import app.geomodel.CountryCodeResolver
import desktop.DeviceModeProvider
import app.observables.DisposeHook
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap
import app.observables.SubscribeHook
import app.observer.ContentObserverDataSource
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.phone.AppServices
import app.phone.PhoneUtils
import app.telephony.TelephonyModel as RadioStateModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.contacts5.ContactsHelper
import threads.SchedulerPool
import app.sim2.SimModel
import app.regex.StringUtils as StringConcat
import io.reactivex.rxjava3.subjects.PublishSubject
import app.support.Preconditions
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.util4.ModelNameUtils
import com.samsung.android.dialer.widget.recents.WidgetDuoCallStarterActivity
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

class RecentsWidgetCallLogList(
    @JvmField
    val container: AppServices,
    val scheduler: app.dispatch.Schedulers,
    @JvmField
    val callLogView: CallLogGroupBuilder,
    @JvmField
    val callLogAdapter: SelectionListener,
) {
    @JvmField
    var hasPendingVoiceMail = false
    /**
     * createCallLogViewItem sets this after the first row it builds, so the async trace brackets
     * only that first row.
     */
    var hasCreatedViewItem = false
    /**
     * refreshCallLogsData sets this; loadCallLogs reads it to choose the pipeline with the extra
     * header step.
     */
    @JvmField
    var showHeader = false
    /**
     * Holds the write-backs that refreshCallLogsData starts; only release clears it.
     */
    val refreshDisposables = CompositeDisposable()
    /**
     * Holds window loads, the 10 s retry timers and the 700 ms follow-up. Each load from 0 clears
     * it, which disposes whatever is still pending.
     */
    @JvmField
    val loadDisposables = CompositeDisposable()
    /**
     * Each checkMissedCalls clears it first, so only the latest count query stays subscribed.
     */
    @JvmField
    val missedCallDisposables = CompositeDisposable()
    /**
     * Holds the observers that onLoadComplete registers once the full list is loaded.
     */
    val settingsDisposables = CompositeDisposable()
    /**
     * Holds the write-backs that flushUpdateCallLogList starts.
     */
    val updateDisposables = CompositeDisposable()
    /**
     * Rows accumulate across windows and are cleared only by a load from 0; createCallLogViewItem
     * appends to this list and skips rows equal to one already present.
     */
    @JvmField
    val callLogItems: MutableList<CallLogViewItem> = ArrayList()
    /**
     * A queue of changed call logs waiting to be written back. flushUpdateCallLogList and
     * refreshCallLogsData copy it and then clear it.
     */
    @JvmField
    val pendingCallLogs: MutableList<Any?> = ArrayList()
    /**
     * Counts the distinct rows added since the last load from 0. It sets where the follow-up
     * window starts and how large a refresh reload is.
     */
    @JvmField
    val visibleCallLogCount = AtomicInteger(0)
    @JvmField
    var allCallLogsLoaded = false
    /**
     * loadCallLogs sets this to LOADING; onLoadComplete and onLoadError return it to READY.
     * refreshCallLogsData defers while it reads LOADING.
     */
    val loadStatus = AtomicReference(LoadState.READY)
    /**
     * Replaced only by a load from 0, and only once the old latch has reached zero.
     */
    var dataLoadedLatch = CountDownLatch(1)
    /**
     * Set when a refresh arrives during a load; onLoadComplete clears it and reruns the refresh.
     */
    var reloadPending = false
    /**
     * Ensures the change observers are registered once; release resets it so the next full load
     * registers them again.
     */
    var observersRegistered = false
    /**
     * The last seen voicemail numbers for slot 0 and slot 1. Both start null, so a first check
     * that finds a number reports a change.
     */
    @JvmField
    val voiceMailNumbers = arrayOfNulls<String>(2)
    init {
        // The model set fills its fields on first get; this list and its row builder (callLogView) read the fields
        // themselves, so each is got once here, before the first read.
        container.getSettingsStore(); container.getLifecycleCleaner(); container.getPagerStore(); container.getThemeProvider()
        container.getImageCache(); container.getCallWaitingStore(); container.getHapticFeedback(); container.getLogStore()
    }
    /**
     * Property initialisers run in order, so this read happens after the init block above has
     * fetched the settings store; each load from 0 reads it again.
     */
    @JvmField
    var countryIso = (container.settingsStore as CountryCodeResolver).countryIso
    /** The app services the list was built over (its container), under the name the widget factory reads. */
    @JvmField
    val services: AppServices = container
    /**
     * The layered contact icon rasterised to a square bitmap, using the same dimension for width
     * and height; each load from 0 rebuilds it.
     */
    var contactIcon: Bitmap? = BitmapDrawing.drawableToBitmap(
        buildContactIcon(),
        Logger2.getContext().resources.getDimensionPixelSize(2131167194),
        Logger2.getContext().resources.getDimensionPixelSize(2131167194)
    )

    init {
        // Runs the VoiceMailRefresher kind 2 task once, on the io scheduler, as a Completable; the
        // returned Disposable is not kept.
        val initTask = RecentsWidgetAction(this, 2)
        val initCompletable = ActionCompletable(2, initTask)
        initCompletable.subscribeOn(AppSchedulers.io()).subscribe()
    }

    /**
     * A fixed pool of 16 threads. flushUpdateCallLogList swaps it for a fresh pool, and release
     * shuts it down.
     */
    var executor: ExecutorService = Executors.newFixedThreadPool(16)

    /**
     * Queries the new missed-call and auto-call counts on io. Single.zip waits for both and
     * combines them through DispatchingCallback kind 4. CallLogJoiner kind 6 receives the combined
     * value on the main thread, and DispatchingCallback kind 5 receives any error.
     */
    fun checkMissedCalls() {
        Logger2.debug("RecentsWidgetCallLogListImpl", "checkMissedCalls")
        // Disposes a query that is still running, so an older result cannot arrive after a newer
        // one.
        missedCallDisposables.clear()
        val missedLookup = container.lifecycleCleaner.queryCallLogs(CallCategory.MISSED_CALL)
        val autoLookup = container.lifecycleCleaner.queryCallLogs(CallCategory.AUTO_CALL)
        val zipped = Single.zip(
            missedLookup,
            autoLookup,
            DispatchingCallback(4)
        )
        val defaultScheduler = AppSchedulers.io()
        val dbOnScheduler = zipped.subscribeOn(defaultScheduler)
        val overrideScheduler = AppSchedulers.mainThread()
        val displayed = dbOnScheduler.observeOn(overrideScheduler)
        val onSuccess = CallLogJoiner(this, 6)
        val onError = DispatchingCallback(5)
        val disposable = ConsumerSingleObserver(onSuccess, onError)
        displayed.subscribe(disposable)
        missedCallDisposables.add(disposable)
    }

    /**
     * Compares each slot's current voicemail number with the cached one. The cache and the row
     * builder are updated only when something changed, and the method returns whether it did.
     */
    fun checkVoiceMailNumbers(): Boolean {
        val provider = container.telephonyModelProvider as TelephonyModel
        val voiceMailSim1 = provider.getVoiceMailNumber(0)
        Logger2.debug(
            "RecentsWidgetCallLogListImpl",
            "checkVoiceMailNumbers Slot1 : $voiceMailSim1"
        )
        val slot2: String?
        if ((container.pagerStore as SimModel).isMultiSimModel) {
            val simVoiceMail = (container.telephonyModelProvider as TelephonyModel).getVoiceMailNumber(1)
            DebugLog.logValue("checkVoiceMailNumbers Slot2 : ", simVoiceMail, "RecentsWidgetCallLogListImpl")
            slot2 = simVoiceMail
        } else {
            slot2 = null
        }
        val numbers = voiceMailNumbers
        var changed = false
        // TextUtils.equals treats two nulls as equal, so a slot that has no number in either place
        // stays unchanged.
        if (!TextUtils.equals(numbers[0], voiceMailSim1)) {
            Logger2.info(
                "RecentsWidgetCallLogListImpl",
                "voice mail number is changed for slot 1"
            )
            Logger2.debug(
                "RecentsWidgetCallLogListImpl",
                "voice mail number is changed : $voiceMailSim1"
            )
            changed = true
        }
        if (!TextUtils.equals(numbers[1], slot2)) {
            Logger2.info(
                "RecentsWidgetCallLogListImpl",
                "voice mail number is changed for slot 2"
            )
            Logger2.debug(
                "RecentsWidgetCallLogListImpl",
                "voice mail number is changed : $slot2"
            )
            changed = true
        }
        DebugLog.logFlag("checkVoiceMailNumbersInfo : ", "RecentsWidgetCallLogListImpl", changed)
        if (changed) {
            // The list's own cache array is what gets passed to the row builder.
            numbers[0] = voiceMailSim1
            numbers[1] = slot2
            callLogView.setCachedVoicemailNumbers(numbers)
        }
        return changed
    }

    /**
     * Blocks the caller for up to 3 s until the current latch reaches zero, which happens at the
     * end of a load or a load error. The boolean from await is ignored, so a timeout returns just
     * like success. An interrupt is logged and then swallowed.
     */
    fun ensureDataLoaded() {
        try {
            dataLoadedLatch.await(3L, TimeUnit.SECONDS)
            Logger2.debug("RecentsWidgetCallLogListImpl", "ensureDataLoaded end")
        } catch (e: InterruptedException) {
            Logger2.error(e, "RecentsWidgetCallLogListImpl", "ensureDataLoaded end")
        }
    }

    fun flushUpdateCallLogList() {
        val pending = pendingCallLogs
        Logger2.info("RecentsWidgetCallLogListImpl", "flushUpdateCallLogList" + pending.size)
        // Stops every task on the current pool and starts a fresh 16-thread pool, even when the
        // queue turns out to be empty.
        executor.shutdownNow()
        executor = Executors.newFixedThreadPool(16)
        if (pending.size == 0) return
        // The write-back works on a fixed snapshot, and the queue is emptied at once so it can
        // take new entries.
        val snapshot: MutableList<Any?> = ArrayList(pending)
        pending.clear()
        Logger2.info("RecentsWidgetCallLogListImpl", "tempList : " + snapshot.size)
        val lookupRx = container.lifecycleCleaner
        val lookup = lookupRx.updateCallLogs(snapshot)
        val defaultScheduler = AppSchedulers.io()
        val dbOnScheduler = lookup.subscribeOn(defaultScheduler).observeOn(AppSchedulers.mainThread())
        // The result goes to CallLogJoiner kind 0 and any error to kind 5, both on the main
        // thread; the disposable is kept in updateDisposables.
        val onSuccess = CallLogJoiner(this, 0)
        val onError = CallLogJoiner(this, 5)
        val disposable = ConsumerSingleObserver(onSuccess, onError)
        dbOnScheduler.subscribe(disposable)
        updateDisposables.add(disposable)
    }

    /**
     * Loads at most count groups, starting at position from. Each group becomes a view item on io,
     * and the whole window is delivered as one list on the main thread to CallLogListConsumer.
     */
    fun loadCallLogs(from: Int, count: Int) {
        Logger2.info(
            "RecentsWidgetCallLogListImpl",
            StringConcat.concat("loadCallLogs  from(", from, ") count(", count, ")")
        )
        // Set before the window starts, so a refresh arriving during the load is deferred through
        // reloadPending.
        loadStatus.set(LoadState.LOADING)
        val cleaner = container
        val disposables = loadDisposables
        // A window from 0 is a full reload. It resets the builder settings, the rows, the row
        // count and the completion flag, and it disposes earlier loads, retries and follow-ups.
        if (from == 0) {
            Logger2.info("RecentsWidgetCallLogListImpl", "initialize")
            callLogView.reset()
            callLogItems.clear()
            visibleCallLogCount.set(0)
            allCallLogsLoaded = false
            disposables.clear()
            // A latch still at 1 is kept, so threads already waiting in ensureDataLoaded are
            // released when this load ends.
            if (dataLoadedLatch.count == 0L) {
                dataLoadedLatch = CountDownLatch(1)
            }
            countryIso = (cleaner.settingsStore as CountryCodeResolver).countryIso
            contactIcon = BitmapDrawing.drawableToBitmap(
                buildContactIcon(),
                Logger2.getContext().resources.getDimensionPixelSize(2131167194),
                Logger2.getContext().resources.getDimensionPixelSize(2131167194)
            )
        }
        val header = showHeader
        val allType = CallType.ALL
        val allFilter = SimSlot.ALL
        // With a header, CallLogJoiner kind 8 runs on the window before the row-building kind 7;
        // both steps go through ChainedSearchSingle kind 2.
        if (header) {
            PhoneUtils.beginAsyncTrace("3-2.getCallLogGroup with Header")
            val groups = cleaner.lifecycleCleaner.getCallLogGroups(allFilter, allType, true, false)
            // skip and take cut out the window. For example, from 100 with count 1900 drops the
            // first 100 groups and keeps at most the next 1900.
            val windowed = groups.subscribeOn(AppSchedulers.io()).skip(from).take(count)
            val headerMapper = CallLogJoiner(this, 8)
            val withHeaders = ChainedSearchSingle(windowed, headerMapper, 2)
            val itemMapper = CallLogJoiner(this, 7)
            val viewItems = ChainedSearchSingle(withHeaders, itemMapper, 2)
            val collected = LookupMapper(viewItems, 1).observeOn(AppSchedulers.mainThread())
            // Callback kinds 0 and 1 are the success and error handlers of the header pipeline;
            // kinds 2 and 3 play the same roles in the plain one. Each carries from and count.
            val onSuccess = LoadResultCallback(this, from, count, 0)
            val onError = LoadResultCallback(this, from, count, 1)
            val disposable = ConsumerSingleObserver(onSuccess, onError)
            collected.subscribe(disposable)
            disposables.add(disposable)
        } else {
            PhoneUtils.beginAsyncTrace("3-2.getCallLogGroup without Header")
            val groups = cleaner.lifecycleCleaner.getCallLogGroups(allFilter, allType, true, false)
            val windowed = groups.subscribeOn(AppSchedulers.io()).skip(from).take(count)
            val itemMapper = CallLogJoiner(this, 7)
            val viewItems = ChainedSearchSingle(windowed, itemMapper, 2)
            val collected = LookupMapper(viewItems, 1).observeOn(AppSchedulers.mainThread())
            val onSuccess = LoadResultCallback(this, from, count, 2)
            val onError = LoadResultCallback(this, from, count, 3)
            val disposable = ConsumerSingleObserver(onSuccess, onError)
            collected.subscribe(disposable)
            disposables.add(disposable)
        }
    }

    /**
     * Disposes every subscription group and shuts the pool down while letting queued tasks finish.
     * Clearing observersRegistered lets the next complete load register the observers again.
     */
    fun release() {
        loadDisposables.clear()
        missedCallDisposables.clear()
        settingsDisposables.clear()
        executor.shutdown()
        refreshDisposables.clear()
        updateDisposables.clear()
        observersRegistered = false
    }

    /**
     * Worked example: fetched 100 and remaining 1900 add up to 2000, which marks the list
     * complete. A non-empty batch whose two counts add up to 200 leaves it open.
     */
    fun onLoadComplete(
         callLogGroups: List<*>,
         remaining: Int,
         fetched: Int,
    ) {
        // Set to READY first, because the pending-reload branch below calls refreshCallLogsData,
        // which would only defer itself again while the status reads LOADING.
        loadStatus.set(LoadState.READY)
        // An empty batch or reaching 2000 entries means the whole list is loaded
        val batchFinal = callLogGroups.size == 0 || fetched + remaining == 2000
        allCallLogsLoaded = batchFinal
        if (!batchFinal) {
            Logger2.info(
                "RecentsWidgetCallLogListImpl",
                "The first load is finished"
            )
        } else {
            Logger2.info(
                "RecentsWidgetCallLogListImpl",
                "The full load is finished"
            )
        }
        Logger2.info(
            "RecentsWidgetCallLogListImpl",
            "mVisibleCallLogCount : " + visibleCallLogCount.get()
        )
        val items = callLogItems
        val hasMore = !allCallLogsLoaded
        // The adapter receives a copy of the accumulated rows, plus whether more will follow.
        callLogAdapter.onListLoaded(items, hasMore)
        // Releases ensureDataLoaded waiters only after the adapter already has the rows.
        dataLoadedLatch.countDown()
        val pendingReload = reloadPending
        // There are three outcomes. A complete list with no pending reload registers the observers
        // once and stops. A pending reload reruns the refresh. Otherwise the rest of the list is
        // scheduled.
        if (!pendingReload && allCallLogsLoaded) {
            if (!observersRegistered) {
                observersRegistered = true
                val cleaner = container
                // Call-log provider changes are observed on the list's scheduler through
                // ContactsHelper.queryFor and go to CallLogJoiner kind 2; errors go to kind 5.
                val queryFor = ContactsHelper.queryFor(scheduler, cleaner.lifecycleCleaner.changeNotifier.observeChanges())
                val onNext = CallLogJoiner(this, 2)
                val onErrorNext = CallLogJoiner(this, 5)
                val onComplete = Preconditions.emptyAction
                val queryDisposable = queryFor.subscribe(onNext, onErrorNext, onComplete)
                val disposables = settingsDisposables
                disposables.add(queryDisposable)
                val filterHolder = (cleaner.themeProvider as SettingModelImpl).settingModelLazy.get() as FilterHolderImpl
                val registrar = filterHolder.broadcastRegistrar
                // This subject is both the sink the broadcast receiver emits into and the stream
                // that is subscribed to.
                val sharedClearEmitter = PublishSubject.create<Any>()
                val packageReceiver = StateChangeReceiver(sharedClearEmitter, 1)
                val packageFilter = IntentFilter("android.intent.action.PACKAGE_DATA_CLEARED")
                // Package broadcasts carry a package: URI, so the filter needs this scheme to
                // match PACKAGE_DATA_CLEARED.
                packageFilter.addDataScheme("package")
                val registerReceiver = ContentObserverDataSource(
                    registrar,
                    packageReceiver,
                    packageFilter,
                    5
                )
                val onSubscribe = ErrorForwardingFunction(registerReceiver, 7)
                // The receiver is registered when the stream is subscribed and unregistered
                // through ReceiverUnregister when it is disposed.
                val subscribed = SubscribeHook(sharedClearEmitter, onSubscribe)
                val unregisterReceiver = ReceiverUnregister(registrar, 22, packageReceiver)
                val disposed = DisposeHook(subscribed, unregisterReceiver, 0)
                val emitAction = SubjectAction(sharedClearEmitter, 2)
                val mapper = ErrorForwardingFunction(emitAction, 2)
                // After an error, retry(5) resubscribes up to five times, and each resubscription
                // runs the registration again; events go to CallLogJoiner kind 3.
                disposables.add(
                    ObservableMap(disposed, mapper)
                        .retry(5)
                        .subscribeOn(AppSchedulers.io())
                        .subscribe(CallLogJoiner(this, 3), CallLogJoiner(this, 5), onComplete)
                )
                // Contact changes are observed on io and go to CallLogJoiner kind 4.
                disposables.add(
                    cleaner.lifecycleCleaner.settingsNotifier.observeChanges()
                        .subscribeOn(AppSchedulers.io())
                        .subscribe(CallLogJoiner(this, 4), CallLogJoiner(this, 5), onComplete)
                )
            }
            return
        }
        if (pendingReload) {
            Logger2.info(
                "RecentsWidgetCallLogListImpl",
                "onLoadComplete : reloading because of a pending load request."
            )
            reloadPending = false
            refreshCallLogsData(showHeader)
            return
        }
        // For example, after a first window of 100 rows, the follow-up loads from 100 for at most
        // 1900 more; it is kept in loadDisposables.
        val mainScheduler = AppSchedulers.mainThread()
        val delayedReload = mainScheduler.scheduleDirect(
            E_2(5, this),
            700L,
            TimeUnit.MILLISECONDS
        )
        loadDisposables.add(delayedReload)
    }

    /**
     * Returns the status to READY and counts the latch down, so refreshes and ensureDataLoaded
     * waiters are not held up by the failure.
     */
    fun onLoadError(e: Throwable, from: Int, count: Int) {
        loadStatus.set(LoadState.READY)
        dataLoadedLatch.countDown()
        Logger2.warn("RecentsWidgetCallLogListImpl", "onLoadError : ", e)
        // Retries the same window after 10 s. The timer runs on the computation scheduler and
        // fires on the main thread, where CallLogTask kind 0 calls loadCallLogs(from, count)
        // again.
        val timer = io.reactivex.rxjava3.core.Completable.timer(10L, TimeUnit.SECONDS, SchedulerPool.computation)
        val retryScheduler = AppSchedulers.mainThread()
        val mainTimer = timer.observeOn(retryScheduler)
        val retryTask = CallLogTask(this, from, count, 0)
        val retryAction = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, retryTask)
        mainTimer.subscribe(retryAction)
        // Kept in loadDisposables, so a load from 0 or release cancels a retry that has not fired
        // yet.
        loadDisposables.add(retryAction)
    }

    /**
     * A video call becomes an intent that is launched after the keyguard is unlocked; a voice call
     * goes straight to the call model.
     */
    fun placeCall(type: Int, bundle: Bundle) {
        Logger2.info("RecentsWidgetCallLogListImpl", "placeCall")
        val isVideo = bundle.getBoolean("VIDEO_CALL", false)
        val isDuo = bundle.getBoolean("DUO_CALL", false)
        val recipients = bundle.getString("EXTRA_RECENTS_WIDGET_SUB_TEXT")
        val number = bundle.getLong("EXTRA_RECENTS_WIDGET_CONTACT_ID", -1L)
        val name = bundle.getString("calleeName")
        val photoUri = bundle.getString("EXTRA_RECENTS_WIDGET_PHOTO_URI")
        val simId = bundle.getInt("EXTRA_RECENTS_WIDGET_PREFERRED_SIM_WITH_CONTACT_ID", -1)
        val slotId = bundle.getInt("EXTRA_RECENTS_WIDGET_SIM_CARD_ID", -1)
        val isCmcLog = bundle.getBoolean("EXTRA_RECENTS_WIDGET_IS_CMC_CALL_LOG", false)
        // The sub-text extra must be present, since !! throws a NullPointerException when it is
        // missing.
        val callee = Callee(recipients!!, number, name, photoUri, false, null)
        Logger2.debug(
            "RecentsWidgetCallLogListImpl",
            "isVideoCall = ${isVideo}isDuoCall$isDuo"
        )
        if (isVideo) {
            val pendingIntent: Intent?
            if (isDuo && (container.duoStore as DuoModelImpl).isDuoEnabled) {
                val numbers = ArrayList<String>()
                // Splits the comma-separated recipients and normalises each one with the current
                // country ISO; for example, "a,b" yields two numbers for the Duo group call.
                for (recipient in Pattern.compile(",").split(recipients)) {
                    val normalized = PhoneNumberHelper.normalize(recipient, (container.settingsStore as CountryCodeResolver).countryIso)
                    numbers.add(normalized)
                }
                pendingIntent = if (numbers.isNotEmpty()) {
                    container.getCallModelUiManager().createGroupVideoCallIntent(numbers)
                } else {
                    Logger2.info(
                        "RecentsWidgetCallLogListImpl",
                        "placeVideoCall group call no numbers"
                    )
                    null
                }
            } else {
                pendingIntent = container.getCallModelUiManager().createVideoCallIntent(callee)
            }
            // The type argument becomes the PendingIntent request code.
            launchCallWithPendingIntent(isDuo, pendingIntent, type)
        } else {
            val multiSim = (container.pagerStore as SimModel).isMultiSimActive
            val radioOn = (container.telephonyModelProvider as RadioStateModel).isRadioOn
            // A preferred SIM is only used when it names slot 0 or 1
            if (multiSim && radioOn) {
                // With multi-SIM active and the radio on, a preferred SIM of 0 or 1 is used. Any
                // other value falls back to the row's own slot, as the single-SIM path does.
                if (simId == 0 || simId == 1) {
                    container.getCallModelUiManager().placeCallWithSim(callee, simId, slotId)
                } else {
                    container.getCallModelUiManager().placeCall(callee, slotId, isCmcLog)
                }
            } else {
                container.getCallModelUiManager().placeCall(callee, slotId, isCmcLog)
            }
        }
    }

    /**
     * Wraps the intent in an immutable PendingIntent and hands it, together with the fill-in
     * extras, to the keyguard controller, which fires it after unlock.
     */
    fun launchCallWithPendingIntent(
        isDuo: Boolean,
        intent: Intent?,
        requestCode: Int
    ) {
        var pendingIntent = intent
        if (isDuo) {
            // Duo calls are started through a trampoline activity that carries the original intent
            val duoIntent = Intent(Logger2.getContext(), WidgetDuoCallStarterActivity::class.java).apply {
                action = "ACTION_PLACE_DUO_CALL"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("android.intent.extra.INTENT", pendingIntent)
            }
            pendingIntent = duoIntent
        }
        // FLAG_UPDATE_CURRENT means a later intent with the same request code and an equal intent
        // replaces the extras of an existing PendingIntent rather than creating a new one.
        val launchIntent = PendingIntent.getActivity(
            Logger2.getContext(),
            requestCode,
            pendingIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Fill-in extras are merged into the intent when it is sent.
        val fillIntent = Intent().apply {
            putExtra("showCoverToast", true)
            putExtra("ignoreKeyguardState", true)
        }
        val configModel = container.getDeviceConfigurationModel() as DeviceConfigurationModel
        (configModel.keyguardController as DeviceModeProvider).setPendingIntentAfterUnlock(
            launchIntent,
            fillIntent
        )
    }

    /**
     * The header choice is stored before the status check, so a deferred refresh still uses the
     * latest choice.
     */
    fun refreshCallLogsData(withHeader: Boolean?) {
        // A null argument throws here.
        showHeader = withHeader!!
        if (loadStatus.get() == LoadState.LOADING) {
            Logger2.info(
                "RecentsWidgetCallLogListImpl",
                "refreshCallLogsData : status is loading. do not reload right now"
            )
            reloadPending = true
            return
        }
        val pendingSnapshot = pendingCallLogs
        // Queued updates take priority: they are written back, and no reload starts in this call.
        if (!pendingSnapshot.isEmpty()) {
            Logger2.info(
                "RecentsWidgetCallLogListImpl",
                "there are call logs to update : " + pendingSnapshot.size
            )
            val snapshot: MutableList<Any?> = ArrayList(pendingSnapshot)
            val pending = pendingSnapshot
            pending.clear()
            val refreshLookupRx = container.lifecycleCleaner
            val refreshLookup = refreshLookupRx.updateCallLogs(snapshot)
            val scheduler = AppSchedulers.io()
            val refreshReadyLookup = refreshLookup.subscribeOn(scheduler)
            val mainScheduler = AppSchedulers.mainThread()
            val mainLookup = refreshReadyLookup.observeOn(mainScheduler)
            val updateOnSuccess = CallLogJoiner(this, 0)
            val updateOnError = CallLogJoiner(this, 5)
            val refreshDisposable = ConsumerSingleObserver(updateOnSuccess, updateOnError)
            mainLookup.subscribe(refreshDisposable)
            refreshDisposables.add(refreshDisposable)
        } else {
            Logger2.info("RecentsWidgetCallLogListImpl", "refreshCallLogsData")
            val reloadCount = visibleCallLogCount.get()
            // Reloads from 0 with whichever is larger, the visible row count or 100; for example,
            // 250 visible rows reload 250, and 30 reload 100.
            loadCallLogs(0, Math.max(reloadCount, 100))
        }
    }

    companion object {

        /**
         * Only result 0 starts a full reload, sized like a refresh at max(visible, 100); other
         * results are just logged.
         */
        @JvmStatic
        fun onUpdateComplete(
            list: RecentsWidgetCallLogList,
            result: Int
        ) {
            Logger2.info(
                "RecentsWidgetCallLogListImpl",
                "onCompleteUpdateCallLogList : $result"
            )
            if (result == 0) {
                val currentVisibleCount = Math.max(list.visibleCallLogCount.get(), 100)
                list.loadCallLogs(0, currentVisibleCount)
            }
        }

        /**
         * Only logs the error; the queue was already cleared before the write started.
         */
        @JvmStatic
        fun onUpdateError(
            list: RecentsWidgetCallLogList,
            e: Throwable
        ) {
            Logger2.warn(
                "RecentsWidgetCallLogListImpl",
                "onError",
                e
            )
        }

        /**
         * Builds the view item for a group, lets the row builder fill it, and appends it to the
         * list's rows unless an equal item is already there.
         */
        @JvmStatic
        fun createCallLogViewItem(
            list: RecentsWidgetCallLogList,
            group: CallLogGroup
        ): CallLogViewItem {
            if (!list.hasCreatedViewItem) {
                PhoneUtils.beginAsyncTrace("6-2.createCallLogViewItem")
            }
            val callLogViewItem = CallLogViewItem(group)

            val builder = list.callLogView

            builder.fillCallLogRow(callLogViewItem, group)

            val callLogViewItems = list.callLogItems

            // contains compares with equals. A duplicate is still returned but is neither added
            // nor counted, so visibleCallLogCount counts distinct rows.
            if (!callLogViewItems.contains(callLogViewItem)) {
                callLogViewItems.add(callLogViewItem)
                list.visibleCallLogCount.getAndIncrement()
            }

            if (!list.hasCreatedViewItem) {
                PhoneUtils.endAsyncTrace("6-2.createCallLogViewItem")
                list.hasCreatedViewItem = true
            }

            return callLogViewItem
        }

        /**
         * Draws the Tachyon icon over the default contact background, inset on every side by the
         * overlap margin and sized to a square of the stroke-width dimension.
         */
        @JvmStatic
        fun buildContactIcon(): LayerDrawable {
            val recommendedIcon = PackageManagerUtil.getTachyonIcon()
            val placeholder = Logger2.getContext().resources.getDrawable(
                R.drawable.drawer_contact_default_al_background,
                null
            )
            val overlapMargin = Logger2.getContext().resources.getDimensionPixelSize(R.dimen.drawer_contact_detail_recommended_app_button_overlap_margin)
            val iconSize = Logger2.getContext().resources.getDimensionPixelSize(R.dimen.img_bubble_icon_background_stroke_width)
            val layeredIcon = LayerDrawable(arrayOf(placeholder, recommendedIcon))
            // Layer 1 is the icon, because layers are indexed in array order.
            layeredIcon.setLayerInset(1, overlapMargin, overlapMargin, overlapMargin, overlapMargin)
            layeredIcon.setLayerSize(1, iconSize, iconSize)
            return layeredIcon
        }
    }
}

/** The timers' scheduler (SchedulerPool.background: the computation scheduler through app.dispatch.Schedulers). */
private val SchedulerPool.computation: io.reactivex.rxjava3.core.Scheduler
    get() = background

/** The model set's telephony model (its CallStateObserver is the TelephonyModel). */
private val AppServices.telephonyModelProvider: Any
    get() = getTelephonyModel()

/**
 * The radio is on while a SIM slot's service state is not ServiceState.STATE_POWER_OFF (airplane mode or the
 * radio switched off); multi-SIM checks slots 0 and 1, as TelephonyModel.isNetworkAvailable does.
 */
private val TelephonyModel.isRadioOn: Boolean
    get() {
        val slots = if ((dataSource as dialer.TelephonyDataSource).isMultiSimModel()) intArrayOf(0, 1) else intArrayOf(0)
        // For example, slot 0 powered off and slot 1 in service still reads as radio on.
        return slots.any { slot -> getServiceStateValue(slot) != android.telephony.ServiceState.STATE_POWER_OFF }
    }

/** The voicemail number of a SIM slot (TelephonyModel.getVoiceMailNumber2). */
private fun TelephonyModel.getVoiceMailNumber(slotId: Int): String? = getVoiceMailNumber2(slotId)

// The widget's calls go through the model set's call model (CallModelUiManager), under the names it uses.

/** The Duo group video call of the recipients' normalised numbers. */
private fun app.contact.update.CallModelUiManager.createGroupVideoCallIntent(numbers: ArrayList<String>): Intent =
    createDuoGroupCallIntent(numbers)

/** A call on the contact's preferred SIM ([simId] 0 or 1), remembering the row's SIM [slotId]. */
private fun app.contact.update.CallModelUiManager.placeCallWithSim(callee: Callee, simId: Int, slotId: Int) =
    placeCallWithSlotIdAndRecentlyUsedSimSlot(callee, simId, slotId)

/** A call from the list row: the row's SIM [slotId] as the recently used one, and whether it is a CMC log. */
private fun app.contact.update.CallModelUiManager.placeCall(callee: Callee, slotId: Int, isCmcLog: Boolean) =
    placeCallFromListAction(callee, slotId, isCmcLog)


/** More than one SIM in use on a voice-capable multi-SIM device (SimModel.isMultiSimInserted). */
private val SimModel.isMultiSimActive: Boolean
    get() = isMultiSimInserted()

/**
 * What fires an intent once the keyguard is dismissed: the device-mode source (desktop.DeviceModeProvider,
 * app.factory.ServiceFactory kind 10 through CommonFactory), whose setPendingIntentAfterUnlock does that.
 */
private val DeviceConfigurationModel.keyguardController: Any
    get() = app.common.util.CommonFactory.createSource()


/**
 * Writes the changed call logs the rows queued (pendingCallLogs) back through the call-log model
 * (CallLogGroupModel.updateCallLogEntries; the shared model while the model set has not made its own yet). The queue holds app.calllog4 BaseCallLogs once CallLogItemConsumer
 * points its import there.
 */
private fun app.calllog7.CallLogGroupModel?.updateCallLogs(logs: List<Any?>) =
    (this ?: app.calllog7.CallLogGroupModel.getInstance()).updateCallLogEntries(logs.map { it as app.calllog4.BaseCallLog })

/** The call-log groups of a SIM filter and type, as the call-log list loads them (CallLogGroupModel.getCallLogGroup). */
private fun app.calllog7.CallLogGroupModel?.getCallLogGroups(filter: SimSlot, type: CallType, isExpanding: Boolean, isRefresh: Boolean) =
    (this ?: app.calllog7.CallLogGroupModel.getInstance()).getCallLogGroup(filter, type, isExpanding, isRefresh)

/** The load window's bounds are Ints (row positions); RxJava counts in Longs. */
private fun <T : Any> io.reactivex.rxjava3.core.Flowable<T>.skip(count: Int) = skip(count.toLong())

private fun <T : Any> io.reactivex.rxjava3.core.Flowable<T>.take(count: Int) = take(count.toLong())

/**
 * The loaded rows go to the widget's list (SelectionListener.onListChanged, which RecentsWidgetFactory implements);
 * the flag is passed through as the second argument.
 */
private fun SelectionListener.onListLoaded(items: List<CallLogViewItem>, hasMore: Boolean) =
    onListChanged(ArrayList<Any?>(items), hasMore)

/** The model set's Duo model (a DuoModelImpl, as the video call icons read it). */
private val AppServices.duoStore: Any
    get() = getDuoModel()

/**
 * The follow-up posted 700 ms after a window that did not finish the list (kind 5, the only kind built here): the rest
 * of the list up to the 2000-entry cap, from the groups already made into rows, as the call-log list's lazy second load
 * does (androidx.lifecycle.DispatchTask kind 21). Nothing more loads at the cap. A load from 0 or release() cancels it
 * (it is kept in loadDisposables).
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
private fun E_2(kind: Int, list: RecentsWidgetCallLogList) = Runnable {
    val loaded = list.visibleCallLogCount.get()
    // For example, with 300 rows loaded the follow-up loads from 300, at most 1700 more; at 2000
    // or above nothing runs.
    if (loaded < 2000) {
        list.loadCallLogs(loaded, 2000 - loaded)
    }
}

/** The window's collecting step (kind 1, the only kind built here): every view item of the window in one list. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
private fun LookupMapper(source: io.reactivex.rxjava3.core.Flowable<Any>, kind: Int): Single<MutableList<Any>> =
    source.toList()

/**
 * A full reload (from 0) starts the row builder afresh: its reloadSettings re-reads the SIM, RCS and clock settings and
 * drops the labels computed under the previous ones.
 */
private fun CallLogGroupBuilder.reset() = reloadSettings()

/** The settings model's lazy repository (the SettingsRepository it streams settings through). */
private val SettingModelImpl.settingModelLazy: dagger.Lazy<Any>
    get() = sourceProvider

/** The repository's broadcast/content registrar (its ContentObserverDataSource backend). */
private val FilterHolderImpl.broadcastRegistrar: ContentObserverDataSource
    get() = backend

/**
 * The receiver's registration step (kind 5, the only kind built): run on subscribe through the
 * adapter, it registers the receiver for the filter on the application context.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
private fun ContentObserverDataSource(
    registrar: ContentObserverDataSource,
    receiver: android.content.BroadcastReceiver,
    filter: IntentFilter,
    kind: Int,
): (Any?) -> Unit = { ContentObserverDataSource.registerReceiver2(registrar, receiver, filter) }

/** The call-log model's change source (its CallLogDataSource, whose observeChanges watches the call-log provider). */
private val app.calllog7.CallLogGroupModel?.changeNotifier: app.calllog3.CallLogDataSource
    get() = (this ?: app.calllog7.CallLogGroupModel.getInstance()).callLogSource

/** The call-log model's contact source (its ContactListDataSource, whose observeChanges watches the contacts). */
private val app.calllog7.CallLogGroupModel?.settingsNotifier: dialer.contacts.ContactListDataSource
    get() = (this ?: app.calllog7.CallLogGroupModel.getInstance()).contactSource

/**
 * The number of new, unread call logs of one kind (missed, auto-pickup), from the call-log model's count query
 * (CallLogGroupModel.createFlow).
 */
private fun app.calllog7.CallLogGroupModel?.queryCallLogs(category: CallCategory): Single<Int> =
    (this ?: app.calllog7.CallLogGroupModel.getInstance()).createFlow(category)
