/*
 * Drives the call log list: loadCallLogs runs an Rx chain that fetches call log groups on the io
 * scheduler, skips and takes a window of them, maps each through createCallLogHeader and
 * createCallLogViewItem, and delivers the collected list once on the main thread, where
 * callLogItems is handed to the view. After a load settles, registerDataChangeListeners subscribes
 * once to call log, contact, setting, SIM, airplane and optional voicemail, carrier and CMC
 * changes, each routed to an on...Changed method. loadStatus is 1 while a load is in flight;
 * reloadCallLogs defers itself with reloadPending, and the load's success handler replays it.
 * Separate DisposableSets let each kind of work be cancelled alone.
 */
package calllog3

import android.util.SparseArray
import app.dispatch.Schedulers as AppSchedulers
import app.contacts.datasource.TaskRunnable as PresenterAction
import app.calllog4.CallLogViewItem
import calllog4.CallLogsCommonModel
import calllog4.CallLogGroup as CallType
import app.dialer.carrier.CarrierFeatureModel
import app.common.DeviceSpecHolder
import app.Logger2
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contacts5.ContactsHelper
import app.settings.SettingModel as SettingModelImpl
import app.phone.PhoneUtils
import app.recents.CallLogTask
import app.callmessage.FunctionAdapter as BoundMethodReference
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.util4.ModelNameUtils
import app.calllog4.CallLogGroup
import app.calllog4.BaseCallLog
import com.samsung.android.dialtacts.util.CscFeatureUtil
import core.rx.DisposableSet
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import androidx.lifecycle.DispatchTask
import io.reactivex.rxjava3.schedulers.Schedulers
import dialer.contacts.AndroidUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.max
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

class CallLogListPresenter(val injectData: CallLogContext) : AndroidUtils() {
    var executor: ExecutorService = Executors.newFixedThreadPool(16)

    /**
     * Holds the running load subscription, its 700 ms follow-up task and the ten second retry
     * timer; a load starting at 0 clears it, cancelling all three.
     */
    val loadDisposables = DisposableSet(0)
    val cacheDisposables = DisposableSet(0)
    val reloadDisposables = DisposableSet(0)
    val groupDisposables = DisposableSet(0)
    /**
     * Holds every subscription made by registerDataChangeListeners; unlike the other sets, a load
     * from 0 does not clear it.
     */
    val listenerDisposables = DisposableSet(0)
    val miscDisposables = DisposableSet(0)
    /**
     * Work behind a popup opened over the list. BraveLorChecker disposes it before the smart call
     * tip is shown, so no popup stays open over the tip.
     */
    val popupController = DisposableSet(0)

    /**
     * Reset to 0 by a load from 0 and by the first group in addCallLogGroup; read after a load to
     * choose the adapter's loading state, compared with getFakeLoadTotal, and used by
     * reloadCallLogs to size the reload window.
     */
    var callLogCount = 0
    /**
     * One of the inputs to isLoadAllowed, which is passed to loadCallLogGroups.
     */
    var searchActive = false
    /**
     * Guard that makes registerDataChangeListeners subscribe only once; it is not reset here, so
     * later calls do nothing.
     */
    var listenersRegistered = false
    /**
     * Set by the first load that ends neither empty nor at the 2500 limit; restartLoading clears
     * it.
     */
    var secondLoadDone = false
    var extraCount = 0

    /**
     * Rows handed to the view; cleared by a load from 0 and again when the first group arrives, so
     * a reload does not append to old rows.
     */
    val callLogItems = ArrayList<CallLogViewItem>()
    var pendingFlag = false
    /**
     * Entries waiting to be written back; reloadCallLogs sends a copy and empties this list before
     * the write starts.
     */
    val pendingUpdates = ArrayList<BaseCallLog>()
    /**
     * Items changed by updateCallLogItem while a load is in flight, keyed by view index rather
     * than list position; cleared by a load from 0.
     */
    val pendingItems = SparseArray<CallLogViewItem>()

    /**
     * Makes the header trace section run only for the first date header this presenter ever
     * creates.
     */
    var headerLogged = false
    /**
     * 1 from the start of loadCallLogs until its success or error handler runs, 0 otherwise.
     */
    var loadStatus = 0
    /**
     * Set when reloadCallLogs is called during a load; the load's success handler clears it and
     * reloads.
     */
    var reloadPending = false

    val tempStrings = arrayOfNulls<String>(2)

    /**
     * Computed on first read by PresenterLazyValue with selector 0; read through getFakeLoadTotal.
     */
    @JvmField
    val fakeLoadTotal = lazy(PresenterLazyValue(this, 0))

    @JvmField
    val deferredValue = lazy(PresenterLazyValue(this, 1))

    /**
     * Runs PresenterAction on the io scheduler as soon as the presenter is built, without waiting
     * for a result; its subscription is not added to any DisposableSet.
     */
    init {
        val action = PresenterAction(27, this)
        val task = Completable.fromAction(action)
        task.subscribeOn(AppSchedulers.io()).subscribe()
    }

    companion object {
        /**
         * Handles one emitted group: the first group of a load resets the list and count and
         * closes the "3-2.getCallLogGroup" trace opened in loadCallLogs; a group that starts a new
         * date adds a header item whose date key callLogHelper sets, skipped if an equal item is
         * already in the list.
         */
        fun addCallLogGroup(presenter: CallLogListPresenter, group: CallLogGroup) {
            if (group.isFirstItem) {
                PhoneUtils.endAsyncTrace("3-2.getCallLogGroup")
                Logger2.debug("CallLogListImpl", "createCallLogHeader firstItem")
                presenter.callLogItems.clear()
                presenter.callLogCount = 0
            }
            if (group.isDateChanged) {
                if (!presenter.headerLogged) {
                    PhoneUtils.beginAsyncTrace("6-1.createCallLogHeader")
                }
                val item = CallLogViewItem(group)
                presenter.injectData.callLogHelper.setDateKey(item, group)
                if (!presenter.callLogItems.contains(item)) {
                    presenter.callLogItems.add(item)
                }
                if (!presenter.headerLogged) {
                    PhoneUtils.endAsyncTrace("6-1.createCallLogHeader")
                    presenter.headerLogged = true
                }
            }
        }
    }

    /**
     * Forces the lazy value and goes through Number, so any numeric result becomes an Int.
     */
    fun getFakeLoadTotal(): Int {
        return (fakeLoadTotal.value as Number).toInt()
    }

    /**
     * && binds tighter than ||, so this reads ((tablet and CMC active) or all default SIMs)
     * and (search active or message log shown).
     */
    val isLoadAllowed: Boolean
        get() = (DeviceSpecHolder.spec.isTablet && (this.injectData.modelSet.getHapticFeedback() as CmcSettingManager).isCmcActive() || this.injectData.defaultSimAll) && (this.searchActive || (this.injectData.modelSet.getThemeProvider() as SettingModelImpl).isShowMessageLogs())

    /** Whether message logs are shown in the list, the setting the "show/hide messages" menu writes. */
    fun isShowMessageLog(): Boolean {
        return (this.injectData.modelSet.getThemeProvider() as SettingModelImpl).isShowMessageLogs()
    }

    /**
     * Subscribes each change source once, adding every subscription to listenerDisposables; errors
     * go to ON_ERROR_MISSING. onCallLogChanged has two sources and onSettingChanged has two, so
     * one handler may run for several unrelated changes. After subscribing it sets the view's
     * message mode and fast scroll threshold.
     */
    fun registerDataChangeListeners() {
        if (!listenersRegistered) {
            listenersRegistered = true
            Logger2.info("CallLogListImpl", "addDataChangeListener")
            val modelSet = injectData.modelSet
            val onError = Functions.ON_ERROR_MISSING
            val onComplete = Functions.EMPTY_ACTION
            val disposables = listenerDisposables
            // Unlike the SHOW_HIDE_MESSAGE_LOG source below, this stream is not moved to the main
            // thread before onCallLogChanged is called.
            modelSet.getLifecycleCleaner().callLogSource.listenChange().subscribeOn(AppSchedulers.io()).let {
                val reference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "onCallLogChanged", "onCallLogChanged(Z)V", 0, 17)
                disposables.add(it.subscribe(FunctionAdapter(9, reference), onError, onComplete))
            }
            // A burst of contact changes less than 300 ms apart reaches onContactChanged once,
            // with the last value, on the main thread.
            modelSet.getLifecycleCleaner().contactSource.observeChanges().debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread()).let { it2 ->
                val reference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "onContactChanged", "onContactChanged(Z)V", 0, 20)
                disposables.add(it2.subscribe(FunctionAdapter(11, reference), onError, onComplete))
            }
            (modelSet.getThemeProvider() as SettingModelImpl).loadByName("SPAM_CALL_ENABLED").let { a ->
                val h1 = if (CscFeatureUtil.getRallaTorCP(1) == "kt_optional") Flowable.merge(a, (modelSet.getThemeProvider() as SettingModelImpl).loadByName("kt_spam_call_service_provider")) else a
                val reference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "onRallaTorSettingChanged", "onRallaTorSettingChanged(Z)V", 0, 24)
                // For the kt_optional provider, h1 also merges the provider setting, so a change
                // to either setting reaches onRallaTorSettingChanged.
                val h2 = h1.subscribeOn(AppSchedulers.io()).subscribe(FunctionAdapter(12, reference), onError, onComplete)
                disposables.add(h2)
            }
            // Any of these four settings changing calls onSettingChanged.
            Flowable.merge(
                (modelSet.getThemeProvider() as SettingModelImpl).loadByName("TIME_PRESENTATION_MODE"),
                (modelSet.getThemeProvider() as SettingModelImpl).loadByName("SIM_CARD_ICON_1"),
                (modelSet.getThemeProvider() as SettingModelImpl).loadByName("SIM_CARD_ICON_2"),
                (modelSet.getThemeProvider() as SettingModelImpl).loadByName("caller_id_to_show_Secure Folder")
            ).subscribeOn(AppSchedulers.io()).let { a ->
                val reference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "onSettingChanged", "onSettingChanged(Z)V", 0, 21)
                disposables.add(a.subscribe(FunctionAdapter(13, reference), onError, onComplete))
            }
            (modelSet.getThemeProvider() as SettingModelImpl).let { p1 ->
                val actions = arrayOf("android.intent.action.TIME_SET", "android.intent.action.TIMEZONE_CHANGED")
                p1.observeActions(*actions).subscribeOn(AppSchedulers.io()).let { h2 ->
                    val reference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "onSettingChanged", "onSettingChanged(Z)V", 0, 25)
                    disposables.add(h2.subscribe(FunctionAdapter(14, reference), onError, onComplete))
                }
            }
            (modelSet.getPagerStore() as SimModel).listenSimStateChanged().subscribeOn(AppSchedulers.io()).let { p4 ->
                val reference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "onSimCardStateChanged", "onSimCardStateChanged(Z)V", 0, 23)
                disposables.add(p4.subscribe(FunctionAdapter(16, reference), onError, onComplete))
            }
            (modelSet.getThemeProvider() as SettingModelImpl).loadByName("SHOW_HIDE_MESSAGE_LOG").subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread()).let {
                val reference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "onCallLogChanged", "onCallLogChanged(Z)V", 0, 22)
                disposables.add(it.subscribe(FunctionAdapter(17, reference), onError, onComplete))
            }
            // Airplane mode changes are debounced on the background scheduler
            val airplaneMode = (modelSet.getThemeProvider() as SettingModelImpl).loadByName("AIRPLANE_MODE_ON")
            val background = Schedulers.computation()
            java.util.Objects.requireNonNull(background, "scheduler is null")
            // max(0L, 500L) is 500, so toggles at 0 ms and 200 ms produce a single call to
            // onAirPlaneChanged at about 700 ms, with the last value.
            airplaneMode.debounce(max(0L, 500L), TimeUnit.MILLISECONDS, background).subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread()).let {
                val reference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "onAirPlaneChanged", "onAirPlaneChanged(Z)V", 0, 16)
                disposables.add(it.subscribe(FunctionAdapter(18, reference), onError, onComplete))
            }
            // The active data subscription is watched only when the list is filtered to voicemail.
            if (this.injectData.filterType == CallType.VOICEMAIL) {
                val stream = (modelSet.getImageCache() as TelephonyModel).observeActiveDataSubscriptionId().subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
                val reference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "onActiveDataSubscriptionIdChanged",
                    "onActiveDataSubscriptionIdChanged(I)V", 0, 15)
                disposables.add(stream.subscribe(FunctionAdapter(19, reference), onError, onComplete))
            }
            // Carrier feature changes are watched only where the carrier model reports the device
            // as supported.
            if ((modelSet.getCarrierFeatureModel() as CarrierFeatureModel).isSupportedDevice()) {
                val stream = (modelSet.getCarrierFeatureModel() as CarrierFeatureModel).observeCarrierFeatures().subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
                val reference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "onCarrierFeatureChanged", "onCarrierFeatureChanged(Z)V",
                    0, 18)
                disposables.add(stream.subscribe(FunctionAdapter(20, reference), onError, onComplete))
            }
            // CMC state is watched only on a device the CMC settings report as secondary.
            if ((modelSet.getHapticFeedback() as CmcSettingManager).isSecondaryDevice()) {
                val stream = (modelSet.getHapticFeedback() as CmcSettingManager).getCmcState().subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
                val reference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "onCmcActivationChanged",
                    "onCmcActivationChanged(Lcom/samsung/android/dialtacts/util/constants/Constants\$CmcContinuityType;)V",
                    0, 19)
                disposables.add(stream.subscribe(FunctionAdapter(10, reference), onError, onComplete))
            }
            Logger2.info("CallLogListImpl", "addDataChangeListener end")
            // Message mode is turned on when the view has no call log items and off when it has
            // some.
            if (!injectData.view.hasCallLogItems()) {
                this.injectData.view.setMessageModeEnabled(true)
            } else {
                this.injectData.view.setMessageModeEnabled(false)
            }
            // The fast scroll threshold flag is true except for a voicemail-only list.
            if (!this.injectData.voicemailOnly) {
                this.injectData.view.setFastScrollThreshold(true)
            } else {
                this.injectData.view.setFastScrollThreshold(false)
            }
            // Skipped when the view has no viewManager.
            this.injectData.view.viewManager?.initOverlay()
        }
    }

    /**
     * Reloads only on true; a false value is logged and ignored.
     */
    fun onCallLogChanged2(z1: Boolean) {
        DebugLog.logFlag("onCallLogChanged : ", "CallLogListImpl", z1)
        if (z1) {
            injectData.view.reloadCallLogs()
        }
    }

    /**
     * SIM serials on the common model are refreshed first, then resetCallLogCache clears cached
     * emergency numbers and reloads settings, so the refreshed list reads the new serials.
     */
    fun onSimCardStateChanged2(z1: Boolean) {
        DebugLog.logFlag("onSimCardStateChanged : ", "CallLogListImpl", z1)
        if (z1) {
            with(injectData.modelSet.getLifecycleCleaner().commonModel) {
                updateSimSerial2()
                updateCmcSimSerial()
            }
            resetCallLogCache()
        }
    }

    /**
     * Loads groups from index from, at most count of them: skip and take cut the window, so from
     * 250 and count 250 yields groups 251 to 500. toList gathers the whole window, so the success
     * handler runs once per load on the main thread.
     */
    fun loadCallLogs(from: Int, count: Int) {
        Logger2.debug("CallLogListImpl", "loadCallLogs  from($from) count($count)")
        loadStatus = 1
        // A load from 0 starts over: clearing the sets cancels earlier loads, write-backs and
        // delayed tasks before the list is emptied.
        if (from == 0) {
            Logger2.debug("CallLogListImpl", "initialize")
            injectData.callLogHelper.reloadSettings()
            loadDisposables.clear()
            cacheDisposables.clear()
            reloadDisposables.clear()
            callLogItems.clear()
            groupDisposables.clear()
            pendingItems.clear()
            callLogCount = 0
        }
        // Ended in addCallLogGroup when the first group arrives.
        PhoneUtils.beginAsyncTrace("3-2.getCallLogGroup")
        // Arguments are the SIM filter, the call type filter, whether the list is outside search
        // mode, and isLoadAllowed.
        injectData.modelSet.getLifecycleCleaner().loadCallLogGroups(injectData.filterSimType, injectData.filterType, !injectData.searchMode, isLoadAllowed).let {
            val a0 = it.subscribeOn(AppSchedulers.io()).skip(from.toLong()).take(count.toLong())
            val headerReference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "createCallLogHeader",
                "createCallLogHeader(Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;)Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;",
                0, 26)
            val p0 = a0.map(FunctionAdapter(22, headerReference))
            val itemReference = BoundMethodReference(1, this, CallLogListPresenter::class.java, "createCallLogViewItem",
                "createCallLogViewItem(Lcom/samsung/android/dialtacts/model/data/calllog/CallLogGroup;)Lcom/samsung/android/dialer/calllog/CallLogViewItem;",
                0, 27)
            val p1 = p0.map(FunctionAdapter(23, itemReference))
            val p2 = p1.toList().observeOn(AppSchedulers.mainThread())
            val observer = ConsumerSingleObserver(FunctionAdapter(24, { result: Any? ->
                val list = result as List<*>
                // When the view already has a call log adapter the list is not pushed to the view;
                // only listeners are registered and the load is marked done.
                if (this.injectData.view.hasCallLogAdapter()) {
                    this.registerDataChangeListeners()
                    Logger2.debug("CallLogListImpl", "It is search mode")
                    loadStatus = 0
                } else {
                    // Both paths hand over the same callLogItems list; rcsEnabled only chooses
                    // which view method takes it.
                    if (this.injectData.rcsEnabled) {
                        injectData.view.updateCallLogs(callLogItems)
                    } else {
                        injectData.view.viewManager!!.setCallLogList(callLogItems)
                    }
                    injectData.view.resetViews()
                    ModelNameUtils.logInfoWithInt(callLogCount, "visibleCallLogCount : ", "CallLogListImpl")
                    loadStatus = 0
                    // With no rows and no pending reload the adapter stays in its loading state
                    // and listeners are registered.
                    if (callLogCount == 0 && !reloadPending) {
                        injectData.callLogAdapter.setLoading(true)
                        registerDataChangeListeners()
                    } else {
                        injectData.callLogAdapter.setLoading(false)
                        // The load counts as final when the window came back empty or ends at
                        // 2500, as in restartLoading's from 0 and count 2500; otherwise a task
                        // runs after 700 ms.
                        if (!reloadPending && (list.isEmpty() || (from + count) == 2500)) {
                            registerDataChangeListeners()
                        } else {
                            // Only logs which load finished; secondLoadDone is set at most once
                            // until restartLoading clears it.
                            if (callLogCount == getFakeLoadTotal()) {
                                Logger2.debug("CallLogListImpl", "The fake load is finished")
                            } else if (!secondLoadDone) {
                                secondLoadDone = true
                                Logger2.debug("CallLogListImpl", "The second load is finished")
                            }
                            // Held in loadDisposables so a new load from 0 (the reload below too)
                            // cancels the delayed task.
                            AppSchedulers.mainThread().scheduleDirect(DispatchTask(21, this), 700L, TimeUnit.MILLISECONDS).let {
                                loadDisposables.add(it)
                            }
                            // loadStatus is already 0 here, so the replayed reloadCallLogs runs
                            // instead of deferring again.
                            if (reloadPending) {
                                Logger2.debug("CallLogListImpl", "onLoadComplete : reload")
                                reloadPending = false
                                reloadCallLogs()
                            }
                        }
                    }
                }
                Unit
            }), FunctionAdapter(25, { result: Any? ->
                val throwable = result as Throwable
                loadStatus = 0
                onLoadError(throwable)
                // Retry the load after ten seconds
                val retry = Completable.timer(10L, TimeUnit.SECONDS, Schedulers.computation()).observeOn(AppSchedulers.mainThread())
                // CallLogTask receives the same from and count, so the retry asks for the same
                // window; holding the observer in loadDisposables lets a new load from 0 cancel
                // it.
                val retryObserver = CallbackCompletableObserver(Functions.ON_ERROR_MISSING, CallLogTask(this, from, count, 1))
                retry.subscribe(retryObserver)
                loadDisposables.add(retryObserver)
                Unit
            }))
            // Added to loadDisposables so the next load from 0 disposes this one and its result
            // never reaches the view.
            p2.subscribe(observer)
            loadDisposables.add(observer)
        }
    }

    /**
     * Clears both cached emergency number lists, reloads settings and redraws; viewManager must be
     * non-null or the !! throws.
     */
    fun resetCallLogCache() {
        injectData.callLogHelper.cachedEmergencyNumbers[0].clear()
        injectData.callLogHelper.cachedEmergencyNumbers[1].clear()
        injectData.callLogHelper.reloadSettings()
        injectData.view.viewManager!!.refreshAdapter()
        injectData.view.resetViews()
    }

    /**
     * While a load runs, only records the request. Otherwise pending updates take priority: they
     * are written back and the list is not reloaded here; with none pending, the list is reloaded
     * from 0.
     */
    fun reloadCallLogs() {
        if (loadStatus == 1) {
            Logger2.debug("CallLogListImpl", "reloadCallLogs : status is loading. do not reload right now")
            reloadPending = true
            return
        }

        if (!pendingUpdates.isEmpty()) {
            Logger2.debug("CallLogListImpl", "there are call logs to update : ${pendingUpdates.size}")
            // Copying then clearing before the write starts means updates added meanwhile wait for
            // the next reload instead of being lost or sent twice.
            ArrayList(pendingUpdates).also { pendingUpdates.clear() }
                .let {
                    injectData.modelSet.getLifecycleCleaner().updateCallLogEntries(it)
                        .subscribeOn(AppSchedulers.io())
                        .observeOn(AppSchedulers.mainThread())
                        .let {
                            // Success and error of the write-back go to UpdateResultHandler, and
                            // the observer is held in reloadDisposables so a load from 0 cancels
                            // it.
                            val o0 = FunctionAdapter(27, UpdateResultHandler(this, 7))
                            val cV = FunctionAdapter(UpdateResultHandler(this, 8), 28)
                            val observer = ConsumerSingleObserver(o0, cV)
                            it.subscribe(observer)
                            reloadDisposables.add(observer)
                        }
                }
        } else {
            Logger2.debug("CallLogListImpl", "reloadCallLogs")
            // The window never shrinks below 250: with 40 rows it reloads 250, with 900 rows it
            // reloads 900.
            loadCallLogs(0, max(callLogCount, 250))
        }
    }

    /**
     * Shows the current rows at once, then loads from 0 with count 2500, which the load's success
     * handler treats as the final window.
     */
    fun restartLoading() {
        secondLoadDone = false
        if (!callLogItems.isEmpty()) {
            if (this.injectData.rcsEnabled) {
                injectData.view.updateCallLogs(callLogItems)
            } else {
                injectData.view.viewManager!!.setCallLogList(callLogItems)
            }
        }
        injectData.view.resetViews()
        loadCallLogs(0, 2500)
    }

    /**
     * If the content is unchanged only the action is reported, with the old item. Otherwise the
     * new item takes the old marked and blocked flags when it contains the old timestamp, replaces
     * the list entry only if in range and equal to it, is pushed to the view and scrolled to, and
     * is kept in pendingItems if a load is in flight.
     */
    fun updateCallLogItem(old: CallLogViewItem, new: CallLogViewItem, index: Int) {
        if (old.isContentEqual(new)) {
            injectData.view.onCallLogItemAction(old, index)
        } else {
            if (new.items.contains(old.timestamp)) {
                new.isMarked = old.isMarked
                new.isBlocked = old.isBlocked
            }
            // While the smart call tip row is shown, view indices run one ahead of callLogItems. For example, view
            // index 5 maps to position 4.
            val position = if (injectData.view.isBraveLorShown()) index - 1 else index
            if (position < callLogItems.size && new == callLogItems[position]) {
                callLogItems[position] = new
            }
            injectData.view.updateCallLogItem(new, index)
            injectData.callLogAdapter.setScrollPosition(index)
            injectData.view.onCallLogItemAction(new, index)
            if (loadStatus == 1) {
                pendingItems.put(index, new)
            }
        }
    }
}
