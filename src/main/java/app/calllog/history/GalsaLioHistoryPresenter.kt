/*
 * Loads call log entries for a list screen and keeps them current. loadHistoryItems builds a call
 * log source from the current searchKey and searchFilter and caps how many items it emits. The
 * source runs on the background scheduler, and its results arrive on the main thread in a new list
 * that a completion handler receives with the header flag. start builds the item generator, issues
 * a first load of 30 and subscribes to call log, preferred voice call, settings, time display,
 * clock and message log changes. end sets state to 1 and clears every disposable set, after which
 * loadMore does nothing.
 */
package app.calllog.history

import dialpad3.CallbackAdapter
import call.history.CallLogItem
import app.dispatch.Schedulers
import io.reactivex.rxjava3.internal.functions.Functions
import callhistory.KisaCallLogSource
import com.samsung.android.dialer.callhistory.history.GalsaLioActivity
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.contacts.sync.CmcSetting as FeatureModel
import app.callhistory.CallHistoryModelSet
import historyview.HistoryViewItemGenerator
import app.zenlarel.StartEndCallback
import observers.SettingsObserver
import rxsource.DeferredSource as CallableSingleValue
import operators.SourceEventStream
import reactive.EventStream
import recording.RecordPathCallable
import scheduling.SchedulerExtensions
import app.sim2.SimModel as SettingsModel
import app.callhistory.history.GalsaLioFragment as GalsaLioModel
import app.Logger2 as DialerLog
import java.io.File
import java.util.ArrayList
import java.util.HashSet

/**
 * Implements StartEndCallback. activity, schedulerProvider and historyModelSet feed the item
 * generator built in start, and historyModelSet also supplies every model observed here.
 */
class GalsaLioHistoryPresenter(val spamModel: GalsaLioModel, val historyModelSet: CallHistoryModelSet, val schedulerProvider: Schedulers, val activity: GalsaLioActivity) : StartEndCallback {
    /**
     * Assigned only in start, so calling loadMore(false) before start throws
     * UninitializedPropertyAccessException.
     */
    lateinit var historyViewItemGenerator: HistoryViewItemGenerator
    /**
     * Holds only the load in progress, and each loadHistoryItems clears it first.
     */
    val loadingDisposables = CompositeDisposable()
    /**
     * The long-lived change streams added in start, cleared in end.
     */
    val subscriptions = CompositeDisposable()
    val simChangeDisposables = CompositeDisposable()
    /**
     * Set to 1 by end. loadMore checks it so that no load starts after teardown.
     */
    var state: Int = 0
    /**
     * start resets it to 0. With 0, loadMore requests max(1, 30) = 30 items, and only a pageIndex
     * of 30 or more raises that count.
     */
    var pageIndex: Int = 0
    var searchKey: String = ""
    /**
     * The list that getRecordAt indexes and matchingNames walks.
     */
    var records = ArrayList<CallLogItem>()
    /**
     * matchingNames keeps only records whose id is in this set.
     */
    val checkedIds = HashSet<Long?>()
    var searchFilter = ""
    val selectedKeys = HashSet<Any?>()

    companion object {
        private const val TAG = "KisaGalsaLioHistoryPresenter"

        // @JvmStatic lets Java call this as a static method of the presenter class.
        @JvmStatic
        fun logError(e: Throwable) {
            e.printStackTrace()
            DialerLog.info(TAG, "onError$e")
        }
    }

    /**
     * noi is the most items the source may emit (limit(noi)). isHeaderRequired is only passed
     * through to the completion handler.
     */
    fun loadHistoryItems(noi: Int, isHeaderRequired: Boolean) {
        DialerLog.info(TAG, "loadHistoryItems count:$noi")
        val list = ArrayList<CallLogItem>()
        val loadingDisposables = loadingDisposables
        // Clearing disposes an earlier load that is still running, so only the newest query
        // delivers results.
        loadingDisposables.clear()
        val kisaLoader = historyModelSet.callHistoryModel
        // Copies taken at call time, so changing searchKey or searchFilter later does not affect
        // this load.
        val searchKey = searchKey
        val searchFilter = searchFilter
        DialerLog.info("CallHistoryModel", "getKisaCallLog param $searchKey $searchFilter")
        val createFunc = KisaCallLogSource(
                false,
                kisaLoader,
                searchKey,
                1,
                searchFilter,
                null,
                null,
                true,
                false
        )
        // The first argument to SourceEventStream and the fixed source arguments above are the
        // same for every load. Only the search values and the cap vary.
        val inputData = SourceEventStream(2, createFunc).limit(noi)
        // Work is subscribed on the background scheduler and observed on the main thread, so the
        // item, error and completion handlers all run on the main thread.
        val ob = inputData.subscribeOn(Schedulers.background()).observeOn(Schedulers.mainThread())
        val instance = HistoryItemCollector(list, 0)
        val mainThread = CallbackAdapter(17, instance)
        val instance2 = GalsaLioHistoryCallback(this, 2)
        val mainThread2 = CallbackAdapter(18, instance2)
        // Receives the same list object that was given to the item handler at 73.
        val datachange = HistoryLoadCompletion(this, list, isHeaderRequired, 0)
        // This is RxJava's three-argument subscribe: per item, on error, on completion.
        val loadErrorFilter = ob.subscribe(mainThread, mainThread2, datachange)
        loadingDisposables.add(loadErrorFilter)
    }

    /**
     * Whatever the flag, this reloads the whole list from the first entry, capped at the count,
     * with a header. With resetGenerator false the generator's items are cleared first, and with
     * true they are kept.
     */
    fun loadMore(resetGenerator: Boolean) {
        if (state == 1) {
            return
        }
        if (!resetGenerator) {
            val generator = historyViewItemGenerator
            generator.items.clear()
        }
        loadHistoryItems(Math.max(pageIndex + 1, 30), true)
    }

    /**
     * Must run before loadMore, since that reads the generator created here. The order is:
     * generator, pageIndex reset, first load of 30, then the change subscriptions.
     */
    override fun start() {
        historyViewItemGenerator = HistoryViewItemGenerator(activity, schedulerProvider, historyModelSet, "", 4, 1)
        DialerLog.info(TAG, "fakeLoadHistoryItems, count:30")
        pageIndex = 0
        loadHistoryItems(30, true)
        val historyModelSet2 = historyModelSet
        val callHistoryModel = historyModelSet2.callHistoryModel
        // Call log changes and the prefered_voice_call preference are merged, so either one fires
        // the same callback. Its threads come from schedulerProvider.
        val preferredSimStream = SchedulerExtensions.applySchedulers(schedulerProvider, EventStream.merge(callHistoryModel.callLogRepository.observeChanges(), (callHistoryModel.preferenceObserver as SettingsObserver).observeKey("prefered_voice_call")))
        val instance = GalsaLioHistoryCallback(this, 0)
        val action1 = CallbackAdapter(24, instance)
        // ON_ERROR_MISSING sends a stream error to RxJava's global error handler rather than to a
        // local callback.
        val action2 = Functions.ON_ERROR_MISSING
        val instance2 = Functions.EMPTY_ACTION
        val loadErrorFilter = preferredSimStream.subscribe(action1, action2, instance2)
        subscriptions.add(loadErrorFilter)
        // These streams have no observeOn, so their callbacks run on whatever thread the source
        // emits on, not necessarily main.
        subscriptions.add((historyModelSet2.settingsModel as SettingsModel).observeChanges().subscribeOn(Schedulers.background()).subscribe(CallbackAdapter(25, GalsaLioHistoryCallback(this, 6)), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))
        subscriptions.add((historyModelSet2.settingsObserver as SettingsObserver).observeKey("TIME_PRESENTATION_MODE").subscribeOn(Schedulers.background()).subscribe(CallbackAdapter(26, GalsaLioHistoryCallback(this, 7)), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))
        // Standard Android broadcasts for a manual clock change and a time zone change.
        subscriptions.add((historyModelSet2.settingsObserver as SettingsObserver).observeBroadcasts("android.intent.action.TIME_SET", "android.intent.action.TIMEZONE_CHANGED").subscribeOn(Schedulers.background()).subscribe(CallbackAdapter(27, GalsaLioHistoryCallback(this, 8)), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))
        subscriptions.add((historyModelSet2.settingsObserver as SettingsObserver).observeKey("SHOW_HIDE_MESSAGE_LOG").subscribeOn(Schedulers.background()).subscribe(CallbackAdapter(16, GalsaLioHistoryCallback(this, 1)), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))
        val sa = historyModelSet2.featureModel as FeatureModel
        // The feature stream is observed only when the feature is supported, and it is the only
        // stream here moved to the main thread.
        if (sa.isSupported()) {
            val ob = sa.observe().subscribeOn(Schedulers.background()).observeOn(Schedulers.mainThread())
            val instance3 = GalsaLioHistoryCallback(this, 3)
            val s2 = CallbackAdapter(23, instance3)
            val action12 = Functions.ON_ERROR_MISSING
            val instance4 = Functions.EMPTY_ACTION
            val loadErrorFilter2 = ob.subscribe(s2, action12, instance4)
            // This goes into subscriptions, so it stays active until end().
            subscriptions.add(loadErrorFilter2)
        }
    }

    /**
     * For an empty list this returns CallLogItem.EMPTY instead of throwing. With a non-empty list,
     * an index outside 0..size-1 still throws IndexOutOfBoundsException.
     */
    fun getRecordAt(i: Int): CallLogItem {
        return if (records.isEmpty()) {
            CallLogItem.EMPTY
        } else records[i]
    }

    /**
     * Yields recording file paths of the checked records.
     */
    val matchingNames: ArrayList<String>
        get() {
            val list = ArrayList<String>()
            for (callLogItem in records) {
                val recordingModel = historyModelSet.recordingModel
                val secRecord = callLogItem.secRecord
                // blockingGet waits on the calling thread, and this runs for every record, checked
                // or not, before the id check. A failed lookup becomes "" through onErrorReturn.
                val path = CallableSingleValue(RecordPathCallable(secRecord, false, recordingModel), 1).onErrorReturn("").blockingGet() as String?
                val l = callLogItem.id
                if (checkedIds.contains(l)) {
                    // Empty paths, including those from failed lookups, are left out.
                    if (path!!.length > 0) {
                        list.add(path)
                    }
                }
            }
            return list
        }

    /**
     * A missing file gives false. Otherwise the byte length is divided twice by 1024 and compared
     * with 5, inclusive. For example, 5,242,880 bytes is 5.0 and gives true, while 5,242,879 bytes
     * gives false.
     */
    fun isLargeFile(recordPath: String): Boolean {
        val file = File(recordPath)
        return if (!file.exists()) {
            false
        } else file.length().toDouble() / 1024.0 / 1024.0 >= 5.0
    }

    /**
     * state is set first so a loadMore that comes later returns at once. clear disposes everything
     * held but leaves the sets able to take new disposables.
     */
    override fun end() {
        state = 1
        subscriptions.clear()
        loadingDisposables.clear()
        simChangeDisposables.clear()
    }
}
