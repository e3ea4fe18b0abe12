/*
 * Loads the call-log list page by page and keeps it current. loadCallLogs skips and takes call-log
 * groups from the call-log model, expands each group into list rows off the main thread, and hands
 * the collected list back on the main thread through the load callbacks. addDataChangeListeners
 * subscribes once to contact, setting, SIM, carrier and region-specific streams; each handler
 * either restarts the load or only redraws the rows already held. reloadCallLogs waits while
 * loadState is 1, and writes back queued pendingUpdates before it reloads. The private helpers at
 * the end put together the separate missed-call suggestion pipeline that loadSuggestCallLog runs.
 */
package app.calllog7
import app.dispatch.Schedulers as AppSchedulers

import android.provider.Settings
import android.util.SparseArray
import dialer.contacts.AndroidUtils
import app.calllog4.CallLogViewItem
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import calllog4.CallLogGroup as CallLogFilter
import app.callsettings.CallSettingsFeatureKey as SettingFeature
import app.dialer.carrier.CarrierFeatureModel
import app.contacts.sync.CmcSetting
import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsFeature
import app.calls.PhoneUtils
import coverscreen.CoverScreenWidgetUtils
import app.solrador.TipChecker
import app.rx.RxHelper
import telephony.satellite.NonTerrestrialModel
import app.settings.SettingModel
import app.sim2.SimModel
import app.rallator.SpamDetectionType
import app.telephony.TelephonyModel
import app.common.DeviceSpec
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2 as Logger
import app.calllog.history2.CallLogCallback
import app.lifeservice.YellowPageManager as YellowPageRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.internal.operators.flowable.FlowableFlattenIterable
import io.reactivex.rxjava3.internal.operators.flowable.FlowableElementAtMaybe
import io.reactivex.rxjava3.internal.operators.flowable.FlowableEmpty
import io.reactivex.rxjava3.internal.operators.flowable.FlowableMap
import app.sim2.ReceiverUnregisterTask
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import ims.callicon.isPreferredVoiceO2

/**
 * Holds the list state that loads, row updates and change handlers share (callLogs, positionItems,
 * loadOffset, loadState). Work is tracked in separate disposable groups, so that a fresh load can
 * cancel its own work without dropping the listeners.
 */
class CallLogListImpl(@JvmField val injectData: CallLogScope) : AndroidUtils() {

    /**
     * While true, replaceItem keeps drawing the original row and only records the updated item in
     * positionItems.
     */
    var isSearching = false
    /**
     * Cleared by refreshList and restoreCallLogs before they start a load from offset 0.
     */
    var pendingReload = false
    var listenersAttached = false
    /**
     * Set to 1 at the start of every loadCallLogs. While it is 1, reloadCallLogs defers itself and
     * replaceItem records bound rows in positionItems.
     */
    var loadState = 0
    /**
     * Reset to 0 by a load from offset 0. reloadCallLogs uses it as the lowest row count to
     * reload, so a reload never shows fewer rows than were brought in.
     */
    var loadOffset = 0
    /**
     * Lets shouldLoadAll pass its second condition even when the show-message-logs setting is off.
     */
    var forceShowAll = false
    var suggestPending = false
    var executor: ExecutorService = Executors.newFixedThreadPool(10)

    /** The normal recents list, not the special (visual voicemail) tab that shares this class. */
    fun isDefaultList(): Boolean = !injectData.isSpecialTab
    /**
     * Cleared when a load fails and set again by restoreCallLogs.
     */
    @JvmField
    var enabled = true
    /**
     * Limits the header trace to the first header this instance builds.
     */
    var headerCreated = false
    /** Set after the first row is built, so the "6-2" row trace spans only that row. */
    var hasLoaded = false

    /**
     * Holds the observer of the current load. Clearing it on an offset-0 load cancels a load still
     * in flight, so its rows cannot land in the new list.
     */
    val callLogDisposables = CompositeDisposable()
    val dataDisposables = CompositeDisposable()
    /**
     * Holds the observer of the batch write in reloadCallLogs; a fresh load cancels it as well.
     */
    val reloadDisposables = CompositeDisposable()
    val updateDisposables = CompositeDisposable()
    /**
     * Every subscription made by addDataChangeListeners goes here. The load methods never clear
     * this group, so listeners survive reloads.
     */
    val listenerDisposables = CompositeDisposable()

    val extraDisposables = CompositeDisposable()
    /** Work started from results handed back to the list (blocking, recordings), kept apart from loads. */
    val disposables: CompositeDisposable get() = extraDisposables

    /**
     * Records that a reload was asked for while a load was running.
     */
    var reloadQueued = false
    /**
     * Holds the suggestion observer; cleared by each offset-0 load.
     */
    val suggestDisposables = CompositeDisposable()

    /**
     * Rows of the current load, in list order. They are cleared only by a load from offset 0.
     */
    val callLogs = ArrayList<CallLogViewItem>()
    /**
     * Changed entries waiting to be written back. The next reloadCallLogs sends them as one batch
     * instead of reloading.
     */
    val pendingUpdates = ArrayList<BaseCallLog>()
    /**
     * Maps an adapter position to the row bound there. Filled by replaceItem and cleared by an
     * offset-0 load.
     */
    val positionItems = SparseArray<CallLogViewItem>()
    @JvmField
    val labels = arrayOfNulls<String>(2)
    /**
     * Contact id to name initial. updateCallLog fills it and applyCachedName reads it. It is
     * concurrent, so writers on other threads do not need a lock.
     */
    val nameCache = ConcurrentHashMap<Long, String>()
    /**
     * Both values are built on first access by CallLogLoaderFactory, kinds 0 and 1. getCountLimit
     * reads the first one as a Number.
     */
    val lazyCallCount = lazy(CallLogLoaderFactory(this, 0))
    val lazyPhishingPresenter = lazy(CallLogLoaderFactory(this, 1))

    init {
        // Runs CallLogListAction 0 once per instance on the io scheduler. The subscription is not
        // kept in any disposable group, so nothing cancels it.
        Completable.fromAction(CallLogListAction(this, 0)).subscribeOn(AppSchedulers.io()).subscribe()
    }

    /**
     * Only a switch to enabled has any effect. It refreshes the tip checker, leaves a spam filter
     * that no longer applies, then restarts loading so rows pick up the new scam labels. A switch
     * to disabled is only logged.
     */
    fun onVoicePhishingChanged(enabled: Boolean) {
        Logger.i("CallLogListImpl", "onVoicePhishingChanged : $enabled")
        if (enabled) {
            (lazyPhishingPresenter.value as TipChecker).refresh()
            checkScamDetection()
            injectData.view.restartCallLogLoading()
        }
    }

    /**
     * Fills a missing name initial from the cache. Example: contactId 42 with an empty initial and
     * "K" cached under 42 gets "K". Contact id 0, or an initial already set, leaves the call
     * untouched.
     */
    fun applyCachedName(group: CallLogGroup) {
        val call = group.firstCallLog
        if (call.contactId != 0L && call.secPrimaryNameInitial.isEmpty()) {
            val cachedName = nameCache[call.contactId]
            if (cachedName != null) {
                call.secPrimaryNameInitial = cachedName
            }
        }
    }

    /**
     * Pushes the rows held now to the view (the special tab through onListLoaded, the normal list
     * through the view manager) before loadCallLogs(0, count) clears callLogs. This keeps the old
     * rows on screen until the new load returns. Nothing is pushed when callLogs is empty.
     */
    fun refreshList(count: Int) {
        pendingReload = false
        if (callLogs.isNotEmpty()) {
            if (injectData.isSpecialTab) {
                injectData.view.onListLoaded(callLogs)
            } else {
                injectData.view.viewManager?.updateCallLogs(callLogs)
            }
        }
        injectData.view.refreshList()
        loadCallLogs(0, count)
    }

    /**
     * Swaps in a re-read row only when its content differs and no search is running. Otherwise the
     * original is rebound, and during a search the updated item is still recorded for its
     * position.
     */
    fun replaceItem(original: CallLogViewItem, updated: CallLogViewItem, index: Int) {
        if (!original.isContentEqual(updated) && !isSearching) {
            // If the new row still covers the original call's timestamp, it keeps the blocked and
            // marked flags already shown for that call.
            if (updated.items.contains(original.timestamp)) {
                updated.isBlocked = original.isBlocked
                updated.isMarked = original.isMarked
            }
            var resolvedIndex = index
            // With swipe enabled the adapter position is one ahead of the callLogs index. Example:
            // adapter index 5 maps to callLogs[4].
            if (injectData.view.canSwipeItems()) {
                resolvedIndex -= 1
            }
            // The bounds check guards positions past the loaded rows. The swap happens only when
            // the updated item equals the one held there by equals, so a different row at that
            // index is left alone.
            if (resolvedIndex < callLogs.size && updated == callLogs[resolvedIndex]) {
                callLogs[resolvedIndex] = updated
            }
            // The view calls get the full adapter index, not the index adjusted for swipe.
            injectData.view.updateCallLogItem(updated, index)
            injectData.view.viewManager?.notifyItemChanged(index)
            injectData.view.onViewItemBound(updated, index)
            if (loadState == 1) {
                positionItems.put(index, updated)
            }
        } else {
            injectData.view.updateCallLogItem(original, index)
            injectData.view.onViewItemBound(original, index)
            if (isSearching) {
                positionItems.put(index, updated)
            }
        }
    }

    /**
     * A failed load disables the list and leaves selection mode, after the base class's own error
     * handling.
     */
    override fun onLoadError(error: Throwable) {
        super.onLoadError(error)
        enabled = false
        injectData.view.onSelectionModeChanged(false)
    }

    /**
     * Resets the list to the ALL filter only when it is showing BLOCKED_SPAM and every spam or
     * scam check is off. Those checks are the spam-call setting, the voice_phishing_detection
     * system value (missing counts as 0), and the four scam-detection types. Any other filter, or
     * any one check on, returns without change.
     */
    fun checkScamDetection() {
        val settingModel = injectData.modelSet.getSettingModel()
        val brivaRexModel = injectData.modelSet.getBrivaRexModel()
        if (injectData.filterType != CallLogFilter.BLOCKED_SPAM || (injectData.modelSet.getSettingModel() as SettingModel).isSpamCallEnabled() || Settings.System.getInt(
                (injectData.modelSet.getSettingModel() as SettingModel).store.contentResolver,
                "voice_phishing_detection",
                0
            ) == 1 || CoverScreenWidgetUtils.isDetectionAvailable(
                SpamDetectionType.SCAM_DETECTION,
                settingModel,
                brivaRexModel
            ) || CoverScreenWidgetUtils.isDetectionAvailable(
                SpamDetectionType.SCAM_DETECTION_KOR,
                settingModel,
                brivaRexModel
            ) || CoverScreenWidgetUtils.isDetectionAvailable(
                SpamDetectionType.SCAM_DETECTION_GOOGLE,
                settingModel,
                brivaRexModel
            ) || CoverScreenWidgetUtils.isDetectionAvailable(
                SpamDetectionType.SCAM_DETECTION_CHN,
                settingModel,
                brivaRexModel
            )
        ) {
            return
        }
        injectData.view.onFilterTextChanged("")
        injectData.filterType = CallLogFilter.ALL
    }

    /**
     * Wraps only the first header in the "6-1" trace, so the trace measures one header and not
     * every later one.
     */
    fun createHeader(group: CallLogGroup): CallLogViewItem {
        if (!headerCreated) {
            PhoneUtils.beginTrace("6-1.createCallLogHeader")
        }
        val viewItem = CallLogViewItem(group)
        injectData.rcsState.bindDateKey(viewItem, group)
        if (!headerCreated) {
            PhoneUtils.endTrace("6-1.createCallLogHeader")
            headerCreated = true
        }
        return viewItem
    }

    fun getCountLimit(): Int {
        // Reading the lazy value makes CallLogLoaderFactory kind 0 compute it on first call. The
        // result is then truncated to Int.
        return (lazyCallCount.value as Number).toInt()
    }

    /** How many rows the loads have brought in so far (the "visibleCallLogCount" of the load log). */
    fun getVisibleCount(): Int = loadOffset

    /**
     * On recreation with saved list or action-mode state the list loads the rows it held before
     * (the saved visible count) in one load, so the restored scroll position and checks find them.
     */
    fun restoreCallLogs(count: Int) {
        // Clears pendingReload and re-enables the list in case an earlier load error disabled it.
        pendingReload = false
        enabled = true
        loadCallLogs(0, count)
    }

    /**
     * Precedence is ((tablet and CMC active) or forceAllSims) and (forceShowAll or show message
     * logs). Example: a phone with forceAllSims and message logs shown gives true; a tablet
     * without active CMC or forceAllSims gives false whatever the message-log setting.
     */
    fun shouldLoadAll(): Boolean {
        return (DeviceSpec.getInstance().isTablet &&
            (injectData.modelSet.getContinuityModel() as CmcSetting).isCmcActive() ||
            injectData.forceAllSims) &&
            (forceShowAll || (injectData.modelSet.getSettingModel() as SettingModel).isShowMessageLogs())
    }

    fun addDataChangeListeners() {
        // The flag makes repeat calls return at once, so each stream is subscribed at most once
        // per instance.
        if (listenersAttached) return
        listenersAttached = true
        Logger.d("CallLogListImpl", "addDataChangeListener")

        val scope = injectData
        val models = scope.modelSet
        // Streams given ON_ERROR_MISSING pass any error to RxJavaPlugins.onError. The
        // preferred-data-SIM stream is the one exception: it logs its errors instead.
        val onErrorMissing = Functions.ON_ERROR_MISSING
        val emptyAction = Functions.EMPTY_ACTION

        val callLogChanges = RxHelper.applySchedulers(scope.schedulers, models.getCallLogModel().callLogSource.listenChange())
        // The call-log stream emits a Boolean, and only true restarts loading.
        listenerDisposables.add(callLogChanges.subscribe({ changed: Any? -> onCallLogChanged(changed as Boolean) }, onErrorMissing, emptyAction))

        val unit = TimeUnit.MILLISECONDS
        val contactChanges = models.getCallLogModel().contactSource.observeChanges()
            .debounce(300L, unit)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
        listenerDisposables.add(contactChanges.subscribe(this::onContactChanged, onErrorMissing, emptyAction))

        val spamCallEnabled = (models.getSettingModel() as SettingModel).loadByName("SPAM_CALL_ENABLED")
        // With the "kt_optional" provider, a change to the provider key also reaches
        // onRallaTorSettingChanged.
        val spamCallChanges = (if (FeatureConfig.getSpamCallProvider() == "kt_optional") {
            Flowable.merge(
                spamCallEnabled,
                (models.getSettingModel() as SettingModel).loadByName("kt_spam_call_service_provider")
            )
        } else {
            spamCallEnabled
        }).subscribeOn(AppSchedulers.io())
        listenerDisposables.add(spamCallChanges.subscribe(this::onRallaTorSettingChanged, onErrorMissing, emptyAction))

        // The four setting streams are merged, so a change to any of them triggers one redraw
        // through onSettingChanged.
        val settingChanges = Flowable.merge(
            (models.getSettingModel() as SettingModel).loadByName("TIME_PRESENTATION_MODE"),
            (models.getSettingModel() as SettingModel).loadByName("SIM_CARD_ICON_1"),
            (models.getSettingModel() as SettingModel).loadByName("SIM_CARD_ICON_2"),
            (models.getSettingModel() as SettingModel).loadByName("caller_id_to_show_Secure Folder")
        ).subscribeOn(AppSchedulers.io())
        listenerDisposables.add(settingChanges.subscribe(this::onSettingChanged, onErrorMissing, emptyAction))

        val timeChanges = (models.getSettingModel() as SettingModel).observeActions(
            "android.intent.action.TIME_SET",
            "android.intent.action.TIMEZONE_CHANGED"
        ).subscribeOn(AppSchedulers.io())
        listenerDisposables.add(timeChanges.subscribe(this::onSettingChanged, onErrorMissing, emptyAction))

        val simStateChanges = (models.getSimModel() as SimModel).listenSimStateChanged().subscribeOn(AppSchedulers.io())
        // Only true from the SIM stream clears and redraws the rows.
        listenerDisposables.add(simStateChanges.subscribe({ changed: Any? -> onSimCardStateChanged(changed as Boolean) }, onErrorMissing, emptyAction))

        // The preferred-SIM listeners are added only when O2 is the preferred voice and either
        // slot, 0 or 1, supports satellite.
        if ((models.getSimModel() as SimModel).isPreferredVoiceO2()) {
            val nonTerrestrialModel = models.getNonTerrestrialModel() as NonTerrestrialModel
            if (nonTerrestrialModel.isSupportSatellite2(0) || nonTerrestrialModel.isSupportSatellite2(1)) {
                val preferredSimChanges = (models.getSimModel() as SimModel).getPreferredVoiceCallSetting()
                    .subscribeOn(AppSchedulers.io())
                listenerDisposables.add(preferredSimChanges.subscribe(this::onPreferredSimChanged, onErrorMissing, emptyAction))
                val preferredDataSimChanges = (models.getSimModel() as SimModel).listenPreferredDataSimChanged()
                    .subscribeOn(AppSchedulers.io())
                listenerDisposables.add(
                    preferredDataSimChanges.subscribe(this::onPreferredDataSimChanged, { error: Throwable -> Logger.e("CallLogListImpl", "onPreferredDataSimChanged error : " + error) }, emptyAction)
                )
            }
        }

        val messageLogChanges = (models.getSettingModel() as SettingModel)
            .loadByName("SHOW_HIDE_MESSAGE_LOG")
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
        // The message-log setting goes through onCallLogChanged, so its value is read as a Boolean
        // and only true restarts loading.
        listenerDisposables.add(messageLogChanges.subscribe({ changed: Any? -> onCallLogChanged(changed as Boolean) }, onErrorMissing, emptyAction))

        val airplaneMode = (models.getSettingModel() as SettingModel).loadByName("AIRPLANE_MODE_ON")
        val computation = io.reactivex.rxjava3.schedulers.Schedulers.computation()
        // These null checks repeat the ones delay makes on its own arguments. Math.max keeps the
        // 500 ms delay from going negative.
        java.util.Objects.requireNonNull(unit, "unit is null")
        java.util.Objects.requireNonNull(computation, "scheduler is null")
        // Airplane-mode changes reach the handler 500 ms later, timed on the computation
        // scheduler, then hop to the main thread.
        val airplaneChanges = airplaneMode.delay(Math.max(0L, 500L), unit, computation)
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
        listenerDisposables.add(airplaneChanges.subscribe(this::onAirPlaneChanged, onErrorMissing, emptyAction))

        // Only the voicemail filter follows the active data subscription.
        if (scope.filterType == CallLogFilter.VOICEMAIL) {
            val subscriptionChanges = (models.getTelephonyModel() as TelephonyModel)
                .observeActiveDataSubscriptionId()
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
            listenerDisposables.add(
                subscriptionChanges.subscribe(this::onActiveDataSubscriptionIdChanged, onErrorMissing, emptyAction)
            )
        }

        val carrierFeatureChanges = (models.getCarrierFeatureModel() as CarrierFeatureModel)
            .listenCarrierFeatureChanged()
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
        listenerDisposables.add(carrierFeatureChanges.subscribe(this::onCarrierFeatureChanged, onErrorMissing, emptyAction))

        // Only a CMC secondary device follows the CMC activation state.
        if ((models.getContinuityModel() as CmcSetting).isSecondaryDevice()) {
            val cmcChanges = (models.getContinuityModel() as CmcSetting)
                .getCurrentState()
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
            listenerDisposables.add(cmcChanges.subscribe(this::onCmcActivationChanged, onErrorMissing, emptyAction))
        }

        if (FeatureConfig.isChina()) {
            val repository = models.getYellowPageModel().repository
            // Events reach the subject through the page listener, which is registered with the
            // yellow-page repository when the stream is subscribed.
            val subject: io.reactivex.rxjava3.subjects.Subject<Any> = io.reactivex.rxjava3.subjects.PublishSubject.create()
            val pageListener = listeners.AccountReceiver(subject, 4)
            val register = androidx.work.multiprocess.i(6, repository, pageListener)
            val registered = z50.g_2(subject, register, 1)
            val withCleanup = registered
            // doFinally runs the unregister task when the stream ends or is disposed. Disposing
            // listenerDisposables therefore also detaches the listener from the repository.
            val yellowPageChanges = withCleanup.doFinally(ReceiverUnregisterTask(pageListener, 11))
                .j(4)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
            listenerDisposables.add(yellowPageChanges.subscribe(this::onYellowPageChanged, onErrorMissing, emptyAction))

            val chinaScamChanges = (models.getSettingModel() as SettingModel)
                .loadByName("scam_detection_china")
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
            // The China scam-detection setting is handled like the other phishing settings: only
            // enabling restarts the load.
            listenerDisposables.add(chinaScamChanges.subscribe({ enabled: Any? -> onVoicePhishingChanged(enabled as Boolean) }, onErrorMissing, emptyAction))
        }

        if (FeatureConfig.isKorea()) {
            val phishingDetection = (models.getSettingModel() as SettingModel).loadByName("voice_phishing_detection")
            // With the "KTT" sales code, a change to the KT provider setting is merged in as well.
            // That path also casts the value to Boolean and reacts only to true.
            val phishingChanges = (if (FeatureConfig.getScamDetectionProvider() == "KTT") {
                Flowable.merge(
                    phishingDetection,
                    (models.getSettingModel() as SettingModel).loadByName("kt_scam_detection_service_provider")
                )
            } else {
                phishingDetection
            }).subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
            listenerDisposables.add(phishingChanges.subscribe({ enabled: Any? -> onVoicePhishingChanged(enabled as Boolean) }, onErrorMissing, emptyAction))
        }

        if (FeatureConfig.isGoogleScamDetection()) {
            val googleScamChanges = (models.getSettingModel() as SettingModel)
                .loadByName("scam_detection_google")
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
            listenerDisposables.add(googleScamChanges.subscribe({ enabled: Any? -> onVoicePhishingChanged(enabled as Boolean) }, onErrorMissing, emptyAction))
        }

        // The call-screening and on-device voicemail streams are added only when
        // CallSettingsFeature reports the feature for this context.
        if (CallSettingsFeature.isSupported(scope.context, SettingFeature.CALL_SCREENING)) {
            val callScreeningChanges = (models.getSettingModel() as SettingModel)
                .loadByName("call_screening")
                .subscribeOn(AppSchedulers.io())
            listenerDisposables.add(
                callScreeningChanges.subscribe(this::onCallScreeningSettingChanged, onErrorMissing, emptyAction)
            )
        }

        if (CallSettingsFeature.isSupported(scope.context, SettingFeature.ON_DEVICE_VOICE_MAIL)) {
            val directVmChanges = (models.getSettingModel() as SettingModel)
                .loadByName("on_device_voicemail")
                .subscribeOn(AppSchedulers.io())
            listenerDisposables.add(directVmChanges.subscribe(this::onDirectVmSettingChanged, onErrorMissing, emptyAction))
        }

        Logger.d("CallLogListImpl", "addDataChangeListener end")
        val view = scope.view
        // Swipe actions are turned off in the compact layout.
        view.setSwipeEnabled(!view.isCompactLayout())
    }

    /**
     * Loads at most limit call-log groups after skipping offset groups. Example: offset 250 and
     * limit 250 covers groups 251 to 500. The limit counts groups, not rows, since one group can
     * yield a date header as well as its row.
     */
    fun loadCallLogs(offset: Int, limit: Int) {
        Logger.i("CallLogListImpl", "loadCallLogs  from($offset) count($limit)")
        loadState = 1

        // A load from offset 0 starts over: it cancels running loads, updates and suggestions,
        // drops held rows and positions, and resets loadOffset. Later pages only append.
        if (offset == 0) {
            Logger.i("CallLogListImpl", "initialize")
            injectData.rcsState.init()
            callLogDisposables.clear()
            dataDisposables.clear()
            reloadDisposables.clear()
            callLogs.clear()
            updateDisposables.clear()
            positionItems.clear()
            suggestDisposables.clear()
            loadOffset = 0
        }

        PhoneUtils.beginTrace("3-2.getCallLogGroup")

        // Queries with the current SIM and filter, hides voicemail when voicemail is off, and
        // widens the query when shouldLoadAll holds. The query runs on io.
        val groups = injectData.modelSet.getCallLogModel()
            .getCallLogGroup(injectData.filterSimType, injectData.filterType, !injectData.isVoiceMailEnabled, shouldLoadAll())
            .subscribeOn(AppSchedulers.io())

        val skipCount = offset.toLong()
        // skip is applied only for a positive offset; take then caps the page at limit groups.
        val flow = (if (skipCount > 0L) groups.skip(skipCount) else groups).take(limit.toLong())

        io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(2, "prefetch")
        // Each group becomes its date header (when the date changes) and its row; see
        // CallLogCallback 21.
        val toRows = CallLogCallback(1, this, CallLogListImpl::class.java, "createCallLogViewItem",
            "createCallLogViewItem(Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;)Ljava/lang/Iterable;",
            0, 21)
        @Suppress("UNCHECKED_CAST")
        val items = flow.concatMapIterable({ group -> toRows.invoke(group) as List<CallLogViewItem> }, 2)
        val single = items.toList()

        // Kind 0 handles the finished list and kind 1 the failure. Both capture this page's offset
        // and limit.
        val onLoaded = CallLogListLoadCallback(this, offset, limit, 0)
        val onFailed = CallLogListLoadCallback(this, offset, limit, 1)
        val observer = ConsumerSingleObserver<List<CallLogViewItem>>({ onLoaded.invoke(it) }, { onFailed.invoke(it) })
        single.observeOn(AppSchedulers.mainThread()).subscribe(observer)
        // The observer is kept so the next offset-0 load cancels this one before it delivers.
        callLogDisposables.add(observer)
    }

    /**
     * Builds the suggestion: query the not-replied missed calls on io, split them into one group
     * per number, drop empty groups, build rows, and keep only the first. Each offset-0 load
     * clears the subscription.
     */
    fun loadSuggestCallLog() {
        val callLogModel = injectData.modelSet.getCallLogModel()
        val source = Flowable.fromCallable(calllogmodel.g_2(callLogModel, 2))
        val subscribed = source.x(AppSchedulers.io())
        val bufferSize = Flowable.bufferSize()
        io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize")
        // FlowableFlattenIterable turns each Observable the query returns into its stream of
        // items.
        val flattened = l1_2(subscribed, handlers.g_2(18), bufferSize)

        val mapper = handlers.g_2(16)
        io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(2, "prefetch")
        // A scalar source is mapped directly instead of going through the concat operator.
        val flattenedSource: Any = flattened
        // A source that already holds one value is mapped directly. A null value becomes the
        // shared empty Flowable; any other source goes through concatMap.
        val mapped = if (flattenedSource is io.reactivex.rxjava3.operators.ScalarSupplier<*>) {
            val value = flattenedSource.get()
            if (value == null) r0_2.b else b60.m_2(2, value, mapper)
        } else {
            w50.u_2(flattened, mapper, 1)
        }

        // CallLogListCallback 0 and 1 run as plain maps, before and after the filter that drops
        // groups with no calls.
        val withItems = r1_2(mapped, f_2(this, 0), 0)
        val filtered = w50.d_2(withItems, handlers.g_2(17), 2)
        val suggestItems = r1_2(filtered, f_2(this, 1), 0)
        val first = q0_2(suggestItems)

        // Success shows the row and errors go to onLoadError. Completion with no row runs
        // CallLogListAction 1.
        val observer = x50.b_2(this::onLoadSuggestCallLog, this::onLoadError, CallLogListAction(this, 1))
        first.f(AppSchedulers.mainThread()).g(observer)
        suggestDisposables.add(observer)
    }

    /**
     * A loaded suggestion row: the suggestion reference's body (CallLogCallback 23) opens the row and
     * runs the one-time pre-load.
     */
    fun onLoadSuggestCallLog(viewItem: CallLogViewItem) {
        CallLogCallback(1, this, CallLogListImpl::class.java, "onLoadSuggestCallLog",
            "onLoadSuggestCallLog(Lapp/calllog4/CallLogViewItem;)V", 0, 23).invoke(viewItem)
    }

    fun onCallLogChanged(changed: Boolean) {
        Logger.i("CallLogListImpl", "onCallLogChanged : $changed")
        // false is only logged.
        if (changed) {
            injectData.view.restartCallLogLoading()
        }
    }

    fun onSimCardStateChanged(changed: Boolean) {
        Logger.i("CallLogListImpl", "onSimCardStateChanged : $changed")
        // A SIM change runs the view's resume hook, refreshes the stored SIM serial, then empties
        // and redraws the list.
        if (changed) {
            injectData.view.onResumeHook()
            injectData.modelSet.getCallLogModel().commonModel.updateSimSerial2()
            clearCallLogs()
        }
    }

    /*
     * Handlers of the change streams subscribed in addDataChangeListeners. Each stream emits the
     * new value (or a change event), which is only logged: a change that alters which rows exist or
     * what they hold restarts the load, one that only alters how rows are drawn (time format, SIM
     * icons, airplane mode, preferred SIM) redraws the rows already held.
     */

    // Contact names, photos and ids shown in the rows come from the contacts provider.
    fun onContactChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onContactChanged : $value")
        injectData.view.restartCallLogLoading()
    }

    // Spam-call setting (and, with the "kt_optional" provider, its provider key): rows carry the
    // spam labels.
    fun onRallaTorSettingChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onRallaTorSettingChanged : $value")
        injectData.view.restartCallLogLoading()
    }

    // Time format, SIM card icons, caller id and the time / time zone broadcasts.
    fun onSettingChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onSettingChanged : $value")
        injectData.view.refreshList()
    }

    fun onPreferredSimChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onPreferredSimChanged : $value")
        injectData.view.refreshList()
    }

    fun onPreferredDataSimChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onPreferredDataSimChanged : $value")
        injectData.view.refreshList()
    }

    // Airplane mode changes which call buttons the rows offer.
    fun onAirPlaneChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onAirPlaneChanged : $value")
        injectData.view.refreshList()
    }

    // Subscribed only for the voicemail list, whose rows depend on the active data subscription.
    fun onActiveDataSubscriptionIdChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onActiveDataSubscriptionIdChanged : $value")
        injectData.view.restartCallLogLoading()
    }

    fun onCarrierFeatureChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onCarrierFeatureChanged : $value")
        injectData.view.restartCallLogLoading()
    }

    // Subscribed only on a CMC secondary device, whose list includes the primary's calls.
    fun onCmcActivationChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onCmcActivationChanged : $value")
        injectData.view.restartCallLogLoading()
    }

    // China only: yellow page names shown for numbers without a contact.
    fun onYellowPageChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onYellowPageChanged : $value")
        injectData.view.restartCallLogLoading()
    }

    fun onCallScreeningSettingChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onCallScreeningSettingChanged : $value")
        injectData.view.restartCallLogLoading()
    }

    fun onDirectVmSettingChanged(value: Any?) {
        Logger.i("CallLogListImpl", "onDirectVmSettingChanged : $value")
        injectData.view.restartCallLogLoading()
    }

    fun updateCallLog(call: BaseCallLog, oldItem: CallLogViewItem): CallLogViewItem {
        // Caches a non-empty name initial under a non-zero contact id for later applyCachedName
        // calls.
        if (call.contactId != 0L && call.secPrimaryNameInitial.isNotEmpty()) {
            nameCache[call.contactId] = call.secPrimaryNameInitial
        }
        val group = oldItem.callLogGroup
        // The old item's group object is changed in place to lead with the new call, and the new
        // row is built from that same group.
        group.setFirstCallLog(call)
        val viewItem = CallLogViewItem(group)
        injectData.rcsState.bindCallLogRow(viewItem, group)
        return viewItem
    }

    fun clearCallLogs() {
        val numberCache = injectData.rcsState.emergencyNumberCache
        // Clears the emergency-number caches of both slots, 0 and 1, before the state is reset.
        // callLogs and loadOffset keep their values until the next offset-0 load.
        numberCache[0].clear()
        numberCache[1].clear()
        injectData.rcsState.init()
        val view = injectData.view
        val viewManager = view.viewManager
        if (viewManager != null) {
            // The adapter is emptied only when the view manager exists. The view is redrawn either
            // way.
            viewManager.adapter.clearItems()
        }
        view.refreshList()
    }

    fun reloadCallLogs() {
        // A reload asked for during a load is only flagged in reloadQueued, so two loads never run
        // over each other.
        if (loadState == 1) {
            Logger.i("CallLogListImpl", "reloadCallLogs : status is loading. do not reload right now")
            reloadQueued = true
            return
        }

        if (pendingUpdates.isNotEmpty()) {
            Logger.i("CallLogListImpl", "there are call logs to update : ${pendingUpdates.size}")
            // The queued entries are copied and the queue cleared before the write. Updates that
            // arrive during the write wait for the next reload and are not lost.
            val batch = ArrayList(pendingUpdates)
            pendingUpdates.clear()

            // Kind 3 receives the Int result of the write and kind 4 its error. The write's
            // observer is kept in reloadDisposables, so an offset-0 load cancels it.
            val observer = ConsumerSingleObserver<Int>(CallbackAdapter(5, CallLogListCallback(this, 3)),
                CallbackAdapter(6, CallLogListCallback(this, 4)))
            injectData.modelSet.getCallLogModel().updateCallLogEntries(batch)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(observer)
            reloadDisposables.add(observer)
        } else {
            Logger.i("CallLogListImpl", "reloadCallLogs")
            // The reload brings back 2500 rows in the compact layout and 250 otherwise, or
            // loadOffset if that is larger. Example: 600 rows loaded in the normal layout gives a
            // limit of 600.
            var limit = if (injectData.view.isCompactLayout()) 2500 else 250
            if (loadOffset > limit) {
                limit = loadOffset
            }
            loadCallLogs(0, limit)
        }
    }
}

/*
 * The operator checks the listeners are chosen by, read from the CSC the way the rest of the list
 * code reads them: the spam-call (smart call) provider of SIM 1 ("kt_optional" adds the KT provider
 * setting, as ProviderFactory kind 13 checks), the China and Korea operator styles, the scam
 * detection provider (the sales code: "KTT" adds the KT provider setting), and Google's
 * scam detection (the operator-call build, as CallLogLoaderFactory and CallHistoryPresenter pick it).
 */
private object FeatureConfig {
    fun getSpamCallProvider(): String? = CscFeatureUtil.getRallaTorCP(1)
    fun isChina(): Boolean = CscFeatureUtil.isOpStyleCHN()
    fun isKorea(): Boolean = CscFeatureUtil.isOpStyleKOR()
    fun getScamDetectionProvider(): String? = CscFeatureUtil.getSalesCode()
    fun isGoogleScamDetection(): Boolean = CscFeatureUtil.isOpCallEnabled()
}

/** Changes of the default data SIM (the framework's default-data-subscription broadcast). */
private fun SimModel.listenPreferredDataSimChanged(): Flowable<Any> =
    (settingsSource as app.settings.SettingModel).observeActions("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED").cast(Any::class.java)

/*
 * The not-replied missed-call suggestion (loadSuggestCallLog), in the compiled form's operator
 * names, onto RxJava 3's own operators (served). Its steps, by the handler kinds it passes:
 * 18 flattens what CallLogQueryTask kind 2 hands back (an Observable of the query's call logs, read
 * before the cursor closes) into those lists; 16 turns each list into one list per number, newest
 * number first (a CallLogGroup is one number's row); CallLogListCallback 0 makes each a group, 17
 * keeps the groups with calls, CallLogListCallback 1 makes the row, and the first row is the
 * suggestion (the per-number split is read from the group the row shows).
 */
private class SuggestStep(val kind: Int) :
    io.reactivex.rxjava3.functions.Function<Any, Any>, io.reactivex.rxjava3.functions.Predicate<Any> {
    // Kind 18 iterates the Observable in blocking fashion, which holds the calling thread until
    // the query's Observable completes; in the suggestion pipeline that thread is on io. Every
    // other kind groups by number.
    override fun apply(value: Any): Any = when (kind) {
        18 -> (value as io.reactivex.rxjava3.core.Observable<*>).blockingIterable()
        else -> {
            // LinkedHashMap keeps the order in which each number first appears, and a null number
            // forms its own group. Example: calls A, B, A give [A, A] then [B].
            val byNumber = LinkedHashMap<String?, MutableList<BaseCallLog>>()
            for (log in value as List<*>) {
                val callLog = log as BaseCallLog
                byNumber.getOrPut(callLog.number) { ArrayList() }.add(callLog)
            }
            Flowable.fromIterable(byNumber.values.toList())
        }
    }

    // Used as a filter, this keeps only groups that hold at least one call.
    override fun test(value: Any): Boolean = (value as CallLogGroup).callLogs.isNotEmpty()
}

/**
 * The suggestion's source: CallLogQueryTask kind 2 (the not-replied missed calls), whose result is
 * never null for that kind (an empty Observable when nothing matched).
 */
private object calllogmodel {
    /**
     * The null check turns a null query result into an empty Observable, so kind 18 always has
     * something to iterate.
     */
    fun g_2(model: CallLogGroupModel, kind: Int): java.util.concurrent.Callable<Any> =
        java.util.concurrent.Callable { calllog4.CallLogQueryTask(model, kind).call() ?: io.reactivex.rxjava3.core.Observable.empty<Any>() }
}

/** The list's own callback (kinds 0 and 1 build the suggestion's group and row) under its compiled name. */
private typealias f_2 = CallLogListCallback

private object handlers {
    /**
     * Each call makes a new step; steps carry no state beyond their kind.
     */
    fun g_2(kind: Int): SuggestStep = SuggestStep(kind)
}

/** subscribeOn. */
private fun <T : Any> Flowable<T>.x(scheduler: io.reactivex.rxjava3.core.Scheduler): Flowable<T> = subscribeOn(scheduler)

/** flatMapIterable over the step's Iterable. */
@Suppress("UNCHECKED_CAST")
private fun l1_2(source: Flowable<Any>, mapper: SuggestStep, prefetch: Int): Flowable<Any> =
    FlowableFlattenIterable(source, { value: Any -> mapper.apply(value) as Iterable<Any> }, prefetch)

/** The empty source a null scalar stands for. */
private object r0_2 {
    // A single shared empty Flowable, cast to the element type the pipeline uses.
    val b: Flowable<Any> = FlowableEmpty.INSTANCE as Flowable<Any>
}

/**
 * scalarXMap applies the mapper to the one held value when subscribed, avoiding concatMap's queue.
 * The prefetch argument is not read.
 */
private object b60 {
    /** concatMap of a scalar value: the step's Publisher for that one value. */
    @Suppress("UNCHECKED_CAST")
    fun m_2(@Suppress("UNUSED_PARAMETER") prefetch: Int, value: Any, mapper: SuggestStep): Flowable<Any> =
        io.reactivex.rxjava3.internal.operators.flowable.FlowableScalarXMap.scalarXMap(value) { v: Any ->
            mapper.apply(v) as org.reactivestreams.Publisher<Any>
        }
}

/**
 * concatMap always prefetches two values here; errorMode is ignored. The filter's kind argument is
 * likewise unused.
 */
private object w50 {
    /** concatMap (prefetch 2, as verified above). */
    @Suppress("UNCHECKED_CAST")
    fun u_2(source: Flowable<Any>, mapper: SuggestStep, @Suppress("UNUSED_PARAMETER") errorMode: Int): Flowable<Any> =
        source.concatMap({ value: Any -> mapper.apply(value) as org.reactivestreams.Publisher<Any> }, 2)

    /** filter. */
    fun d_2(source: Flowable<Any>, predicate: SuggestStep, @Suppress("UNUSED_PARAMETER") kind: Int): Flowable<Any> =
        source.filter(predicate)
}

/** map through the list's callback (CallLogListCallback kinds 0 and 1). */
private fun r1_2(source: Flowable<Any>, mapper: f_2, @Suppress("UNUSED_PARAMETER") kind: Int): Flowable<Any> =
    FlowableMap(source) { value: Any -> mapper.invoke(value)!! }

/** firstElement. */
private fun q0_2(source: Flowable<Any>): io.reactivex.rxjava3.core.Maybe<Any> = FlowableElementAtMaybe(source, 0L)

private object x50 {
    /** The Maybe observer: the suggestion row, an error, or none (CallLogListAction 1 clears it). */
    fun b_2(
        onSuccess: (CallLogViewItem) -> Unit,
        onError: (Throwable) -> Unit,
        onComplete: io.reactivex.rxjava3.functions.Action
    ): io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver<Any> =
        io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver(
            { value: Any -> onSuccess(value as CallLogViewItem) }, { error: Throwable -> onError(error) }, onComplete)
}

/** observeOn / subscribe, as the compiled Maybe names them. */
private fun <T : Any> io.reactivex.rxjava3.core.Maybe<T>.f(scheduler: io.reactivex.rxjava3.core.Scheduler) = observeOn(scheduler)
/**
 * Subscribes the given observer to the Maybe; loadSuggestCallLog keeps that observer in
 * suggestDisposables.
 */
private fun <T : Any> io.reactivex.rxjava3.core.Maybe<T>.g(observer: io.reactivex.rxjava3.core.MaybeObserver<in T>) = subscribe(observer)

/*
 * The yellow-page listener's stages: z50.g_2 kind 1 registers the listener when the subject is
 * subscribed (doOnSubscribe with androidx.work.multiprocess.i kind 6); `j(4)` is toFlowable with
 * BackpressureStrategy 4 (LATEST).
 */
private object z50 {
    // The onSubscribe consumer runs on every subscription, so each subscriber registers its own
    // listener; kind is ignored.
    fun g_2(
        source: io.reactivex.rxjava3.core.Observable<Any>,
        onSubscribe: io.reactivex.rxjava3.functions.Consumer<Any>,
        @Suppress("UNUSED_PARAMETER") kind: Int
    ): io.reactivex.rxjava3.core.Observable<Any> = source.doOnSubscribe(onSubscribe)
}

/**
 * The Int is an index into BackpressureStrategy.values(), so a value outside that array's range
 * throws before the Flowable is built.
 */
private fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.j(strategy: Int): Flowable<T> =
    toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.values()[strategy])
