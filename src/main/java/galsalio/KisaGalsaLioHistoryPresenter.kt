/*
 * A call history screen for one phone number. It reads that number and its E.164 form from the
 * launching intent, runs a CallLogTask on the io scheduler, and hands the collected rows on the
 * main thread to ViewItemsUpdater. initialize must run first: it builds the
 * HistoryViewItemGenerator that reloadHistory clears, starts the first load of 30, and subscribes
 * to cursor, setting, SIM, time and CMC changes. Each of those reports back through
 * ReportHistoryCallback with its own code. Load subscriptions sit in disposables and are cleared
 * on every load, while the change listeners sit in bottomView. All state lives in untyped fields
 * that are cast on each use, so a field of the wrong type throws at the cast.
 */
package galsalio

import app.rx.delayed.DelayedSource
import app.dispatch.Schedulers as AppSchedulers
import rxsource.DeferredSource
import app.calllog5.CallHistoryModel
import app.calllog5.CallLogTask
import app.callhistory.CallHistoryModelSet as CallHistoryState
import app.calls.ui.EmptyStateController
import app.Logger2
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contacts5.ContactsHelper
import app.settings.SettingModel as SettingModelImpl
import app.recording.RecordingFileResolver
import app.recording.RecordingPathTask
import app.sim2.SimModel
import app.galsalio.ReportHistoryCallback
import app.support.Preconditions
import app.dialpad.CallbackAdapter
import call.history.CallLogItem
import callhistory.ViewItemsUpdater
import app.contacts.list2.ContactListPresenter
import contactlist.presenter.CollectFunction
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import historyview.HistoryViewItemGenerator
import io.reactivex.rxjava3.core.Flowable
import util.shared.SharedUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.util.ArrayList
import java.util.HashSet

class KisaGalsaLioHistoryPresenter {
    /**
     * The screen (GalsaLioActivity) hands over its fragment, the call history's model set, the app's schedulers and
     * itself. The fragment is kept in recyclerView (GalsaLioFragment reads it back from there), the schedulers in
     * rootView (the generator and the change streams run on them); the id sets, the list and the three disposable
     * bags the fragment clears in onDestroyView start empty.
     */
    constructor(view: GalsaLioView, modelSet: CallHistoryState, schedulers: AppSchedulers, activity: Activity) {
        recyclerView = view
        serviceContainer = modelSet
        rootView = schedulers
        context = activity
        adapter = HashSet<Long>()
        selectedIds = HashSet<Long>()
        items = ArrayList<CallLogItem>()
        disposables = CompositeDisposable()
        bottomView = CompositeDisposable()
        headerView = CompositeDisposable()
    }

    /** The screen the presenter reports to: the fragment, held in recyclerView. */
    val view: Any? get() = recyclerView

    @JvmField var rootView: Any? = null
    @JvmField var context: Any? = null
    @JvmField var recyclerView: Any? = null
    @JvmField var serviceContainer: Any? = null
    @JvmField var bottomView: Any? = null
    @JvmField var headerView: Any? = null
    @JvmField var adapter: Any? = null
    @JvmField var items: Any? = null
    @JvmField var historyViewItemGenerator: Any? = null
    @JvmField var disposables: Any? = null
    /**
     * reloadHistory returns without loading while this equals 1.
     */
    @JvmField var usableHeight: Int = 0
    @JvmField var phoneNumber: Any? = null
    @JvmField var e164Number: Any? = null
    /**
     * initialize resets this to 0, and reloadHistory loads max(pageNumber + 1, 30) rows.
     */
    @JvmField var pageNumber: Int = 0
    @JvmField var selectedIds: Any? = null

    /**
     * An empty list gives CallLogItem.EMPTY for any position; otherwise the list is indexed
     * directly, so a position outside it throws IndexOutOfBoundsException.
     */
    fun getItemAt(position: Int): CallLogItem =
        if ((items as ArrayList<CallLogItem>).isEmpty()) CallLogItem.EMPTY else (items as ArrayList<CallLogItem>)[position]

    /**
     * Each row's recording path is resolved before its selection is checked, so every row costs
     * one blocking task; the result keeps only the non-empty paths of selected rows, in list
     * order.
     */
    fun getSelectedRecordingPaths(): ArrayList<String> {
        val result = ArrayList<String>()
        for (item in (items as ArrayList<CallLogItem>)) {
            val rp = (serviceContainer as CallHistoryState).resources as RecordingFileResolver
            val rpt = RecordingPathTask(item.recordingPaths, false, rp)
            // blockingGet holds the calling thread until the path task finishes. An empty source
            // becomes "", which the check below drops.
            val recPath = DeferredSource(rpt, 2).defaultIfEmpty("").blockingGet() as String
            if ((selectedIds as HashSet<Long>).contains(item.id)) {
                if (recPath.isNotEmpty())
                    result.add(recPath)
            }
        }
        return result
    }


    fun isSelected(item: Long): Boolean =
        (selectedIds as HashSet<Long>).contains(item)

    /**
     * Bytes are divided by 1024 twice: 5,242,880 bytes is exactly 5.0 and returns true, and
     * 5,000,000 bytes is about 4.77 and returns false. A missing file returns false.
     */
    fun isRecordOverFiveMb(recordPath: String): Boolean {
        val file = File(recordPath)
        return if (file.exists()) {
            val fileSizeInMb: Double = file.length().toDouble() / 1024 / 1024
            fileSizeInMb >= 5.0
        } else
            false
    }

    fun loadHistoryItems(count:Int, filter: Boolean) {
        Logger2.debug("KisaGalsaLioHistoryPresenter", "loadHistoryItems count:$count")
        val loadedItems = arrayListOf<Any>()
        val disposes = disposables as CompositeDisposable
        // Clearing first disposes a load that is still running, so two loads never fill the screen
        // at once.
        disposes.clear()

        val callItemsObservable = (serviceContainer as CallHistoryState).presenter as CallHistoryModel
        val phone = phoneNumber as String?
        val e164 = e164Number as String?
        Logger2.debug("CallHistoryModel", "getKisaCallLog param $phone $e164")
        // phoneNumber and e164Number stay null until loadIntentData runs, and the String? casts
        // let them through as null.
        val kisaCallLogTask = CallLogTask(callItemsObservable, false, phone, 1, e164, null, null, true)
        // take caps the rows at count. CollectFunction gathers each row into this load's own
        // loadedItems list, an error goes to ReportHistoryCallback with code 0, and on completion
        // ViewItemsUpdater receives the list and the filter flag.
        var subscribe = DelayedSource(kisaCallLogTask, 0).take(count.toLong())
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .subscribe(CallbackAdapter(27, CollectFunction(loadedItems, 3)), CallbackAdapter(28, ReportHistoryCallback(this,0)),
                ViewItemsUpdater(this,loadedItems, filter, 1)
            )

        disposes.add(subscribe)
    }

    fun loadIntentData(intent: Intent) {
        // A missing extra becomes "", so the String casts below and elsewhere succeed.
        phoneNumber = intent.getStringExtra("EXTRA_PHONE_NUMBER")?:""
        e164Number = intent.getStringExtra("EXTRA_E164_NUMBER")?:""
        SharedUtils.logJoined("[Intent data] phoneNumber= ", phoneNumber as String, " e164Number= ", e164Number as String, "KisaGalsaLioHistoryPresenter")
    }

    /**
     * The set collapses duplicate ids; nothing shown here removes an id.
     */
    fun addSelectedIds(recordRowIds: LongArray){
        for (item in recordRowIds)
            (selectedIds as HashSet<Long>).add(item)
    }

    /**
     * Needs initialize to have run first, or the generator cast fails on null.
     */
    fun reloadHistory(filter: Boolean) {
        if (usableHeight == 1) return
        // Unless filtering, the generator's cached view items are dropped so the rows are rebuilt
        // from the fresh load.
        if (!filter)
            (historyViewItemGenerator as HistoryViewItemGenerator).viewItems.clear()
        // pageNumber 0 gives 30 rows and pageNumber 40 gives 41; the load always passes true as
        // its filter.
        val count = Math.max(pageNumber + 1, 30)
        loadHistoryItems(count, true)
    }

    fun initialize() {
        historyViewItemGenerator = HistoryViewItemGenerator(context as Context, rootView as AppSchedulers, serviceContainer as CallHistoryState,"",3)
        // A call row's recording resolves through the model set, so each row carries its recording files.
        (historyViewItemGenerator as HistoryViewItemGenerator).modelSet = serviceContainer as CallHistoryState
        Logger2.debug("KisaGalsaLioHistoryPresenter", "fakeLoadHistoryItems, count:30")
        pageNumber = 0
        // The first page loads before any change listener is attached.
        loadHistoryItems(30, true)

        val callHistoryState = serviceContainer as CallHistoryState
        val callItemsObservable = callHistoryState.presenter as CallHistoryModel
        // Cursor changes and the "prefered_voice_call" setting are merged, so an emission from
        // either reports code 1.
        val combinedSource = Flowable.merge(
            callItemsObservable.cursorSource.listenChange(),
            (callItemsObservable.featureFlags as SettingModelImpl).loadByName("prefered_voice_call")
        )
        // The change streams take their threads from the app schedulers held in rootView, not from
        // the fixed io and main pair used by the others.
        val subscribe = SharedUtils.applySchedulers(rootView as AppSchedulers, combinedSource)
            .subscribe(CallbackAdapter(20, ReportHistoryCallback(this,1)), Preconditions.pool17,
                Preconditions.emptyAction
            )
        (bottomView as CompositeDisposable).add(subscribe)

        // SIM changes report code 4. There is no observeOn here, so the callback runs on the
        // thread that emits.
        val signalDisposable = callHistoryState.settings

        (bottomView as CompositeDisposable).add(
            signalDisposable.listenSimStateChanged()
                .subscribeOn(AppSchedulers.io())
                .subscribe(
                    CallbackAdapter(22, ReportHistoryCallback(this,4)),
                    Preconditions.pool17,
                    Preconditions.emptyAction
                )
        )

        val featureLifecycle = callHistoryState.navigator as SettingModelImpl
        // The time presentation setting reports code 5.
        val prefDisposable = featureLifecycle.loadByName("TIME_PRESENTATION_MODE")
            .subscribeOn(AppSchedulers.io())
            .subscribe(
                CallbackAdapter(23, ReportHistoryCallback(this,5)),
                Preconditions.pool17, Preconditions.emptyAction
            )
        (bottomView as CompositeDisposable).add(prefDisposable)

        // Both the TIME_SET and TIMEZONE_CHANGED broadcasts report code 6.
        val timeZoneDisposable: Disposable =
            featureLifecycle.observeActions("android.intent.action.TIME_SET", "android.intent.action.TIMEZONE_CHANGED")
                .subscribeOn(AppSchedulers.io())
                .subscribe(
                    CallbackAdapter(24, ReportHistoryCallback(this,6)),
                    Preconditions.pool17, Preconditions.emptyAction
                )
        (bottomView as CompositeDisposable).add(timeZoneDisposable)

        // The message-log visibility setting reports code 3.
        val viewPreferenceDisposable: Disposable = featureLifecycle.loadByName("SHOW_HIDE_MESSAGE_LOG")
            .subscribeOn(AppSchedulers.io())
            .subscribe(
                CallbackAdapter(25, ReportHistoryCallback(this,3)),
                Preconditions.pool17, Preconditions.emptyAction
            )
        (bottomView as CompositeDisposable).add(viewPreferenceDisposable)

        val cmcSettingManager = callHistoryState.themeManager as CmcSettingManager
        // Only a secondary device listens to CMC state. Like the other subscriptions, this one is
        // held in bottomView, so the clear of disposables on every load leaves it active.
        if (cmcSettingManager.isSecondaryDevice()) {
            // Unlike the setting streams, CMC state is moved to the main thread before it reports
            // code 2.
            val cmcStateDisposable: Disposable = cmcSettingManager.cmcState
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(
                    CallbackAdapter(26, ReportHistoryCallback(this,2)),
                    Preconditions.pool17, Preconditions.emptyAction
                )
            (bottomView as CompositeDisposable).add(cmcStateDisposable)
        }
    }

}

// The call history model set under the names this presenter reads its models by.
private val CallHistoryState.presenter: CallHistoryModel get() = historyModel
private val CallHistoryState.resources: RecordingFileResolver get() = recordSource
private val CallHistoryState.settings: SimModel get() = simModel
private val CallHistoryState.navigator: SettingModelImpl get() = settingModel
private val CallHistoryState.themeManager: CmcSettingManager get() = cmcModel

/** A history row's recording files (the paths its records hold). */
private val CallLogItem.recordingPaths: List<String> get() = files

/** The CMC state stream (the model's getCmcState()). */
private val CmcSettingManager.cmcState get() = getCmcState()

/** The generator's cache of built view items. */
private val HistoryViewItemGenerator.viewItems get() = items

/** A Single always has its value; as a Maybe, an empty source would give [value] instead. */
private fun <T : Any> io.reactivex.rxjava3.core.Single<T>.defaultIfEmpty(value: T): io.reactivex.rxjava3.core.Single<T> =
    toMaybe().defaultIfEmpty(value)
