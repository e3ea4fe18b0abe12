/*
 * Loads call log search results for a list view and keeps the shown rows in step with the model.
 * searchCallLog prepares callLogHelper through applyQuery, runs the model's search and maps the
 * resulting groups into view items. onOnlyCallLogLoaded2 skips a result that is equal to what is
 * already shown; otherwise onCallLogLoaded stores the items with their query and hands them to
 * belveRoListView. refreshCallLogItem re-reads one row's call log on the io scheduler and applies
 * it on the main thread through CallLogItemUpdater, which queues changed call logs for
 * flushPendingUpdates to write back.
 */
package app.belvero

import android.os.CancellationSignal
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import app.Logger2
import app.calllog.DispatchCallable
import app.calllog.MultiCaseLambda
import app.calllog.SwitchingCallback
import app.calllog.util.AppUtils
import factory.CallLogHelperFactory
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import calllog4.CancelSignalTask
import app.phone.AppServices as PhoneCommonModelSet
import app.variation.CarrierIds
import app.text.DebugLog
import app.calllog4.CallLogViewItem
import app.dialer.dispatch.DispatchConsumer
import belvero.BelveRoListView
import app.dispatch.Schedulers
import androidx.appcompat.app.AppCompatActivity
import calllog3.CallLogHelper
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

class FenvoTiaLoader(val belveRoListView: belvero.CallLogListTarget, val modelSet: PhoneCommonModelSet, val schedulerProvider : Schedulers, activity: AppCompatActivity) {

    /**
     * onCallLogLoaded replaces the contents in place under this list's own monitor, and
     * mapToCallLogViewItems takes its snapshot under the same monitor.
     */
    val callLogItems = ArrayList<CallLogViewItem>()
    val callLogHelper: CallLogHelper = CallLogHelperFactory.createFeatureHandler(CarrierIds.getRegionCarrierId(), activity, modelSet, false)

    /** The row binder under the name MultiCaseLambda kind 1 reads it by. */
    val searchManager: CallLogHelper
        get() = callLogHelper
    /**
     * This is the query that the current callLogItems were loaded for, and it is written together
     * with them.
     */
    @Volatile
    var query: String? = null

    /**
     * Filled only once by applyQuery: slot 0 holds the first SIM's number, and slot 1 holds the
     * second SIM's number on a multi-SIM model and stays null otherwise.
     */
    var voiceMailNumbers: Array<String?>? = null
    /**
     * Holds call logs waiting for write-back, keyed by callLogId, so a later update for the same
     * id replaces an earlier one.
     */
    val pendingUpdates = ConcurrentHashMap<Long,BaseCallLog>()

    /**
     * Holds every subscription that refreshCallLogItem creates.
     */
    val disposables = CompositeDisposable()
    /**
     * Drains the map by removing each key and keeping the value that was removed, so each queued
     * entry is sent at most once. An entry added during the drain is either sent now or left for
     * the next flush. Nothing is sent when the map is empty, and the write runs on io with no
     * result or error handler.
     */
    fun flushPendingUpdates() {
        val ids = pendingUpdates.keys
        val updates = ArrayList<BaseCallLog>()
        for (id in ids) {
            val callLog = pendingUpdates.remove(id)
            if (callLog != null) updates.add(callLog)
        }

        Logger2.i("BelveRoPresenter.FenvoTiaDataLoaderHelper", "flushUpdateCallLogs : " + updates.size)
        if (updates.isNotEmpty()) {
            modelSet.getCallLogModel().updateCallLogEntries(updates)
                .subscribeOn(app.dispatch.Schedulers.io())
                .subscribe()
        }
    }

    fun applyQuery(searchKey : String?) {
        // init runs before every search. The voicemail numbers are read only on the first call,
        // because voiceMailNumbers stays non-null after that.
        this.callLogHelper.init()
        // an empty query is stored as "0"
        this.callLogHelper.userLabel = if (searchKey != null && searchKey.length == 0) "0" else searchKey
        if (this.voiceMailNumbers == null) {
            this.voiceMailNumbers = arrayOfNulls(2)
            var str = (modelSet.getTelephonyModel() as app.telephony.TelephonyModel).getVoiceMailNumber2(0)
            Logger2.i(
                "BelveRoPresenter.FenvoTiaDataLoaderHelper",
                "initializeVoiceMailNumbers Slot1 : " + str
            )
            var stravail: String? = null
            if ((modelSet.getSimModel() as app.sim2.SimModel).isMultiSimModel){
                stravail = (modelSet.getTelephonyModel() as app.telephony.TelephonyModel).getVoiceMailNumber2(1)
                DebugLog.logString(
                    "initializeVoiceMailNumbers Slot2 : ",
                    stravail,
                    "BelveRoPresenter.FenvoTiaDataLoaderHelper"
                )
            }
            this.voiceMailNumbers!![0] = str
            voiceMailNumbers!![1] = stravail
            this.callLogHelper.setCachedVoicemailNumbers(this.voiceMailNumbers!!)
        }
    }

    fun mapToCallLogViewItems(searchKey: String?, callLogGroupList: List<CallLogGroup>): ArrayList<CallLogViewItem> {
        Thread.sleep(0L)
        Logger2.d("BelveRoPresenter.FenvoTiaDataLoaderHelper","mapToCallLogViewItems start: " + callLogGroupList.size)
        val arrayList = ArrayList<CallLogViewItem>()
        for (callLogGroup in callLogGroupList) {
            val callLogViewItem = CallLogViewItem(callLogGroup)
            this.callLogHelper.bindCallLogRow(callLogViewItem, callLogGroup)
            arrayList.add(callLogViewItem)
        }
        // For a repeated query, keep the resolved action data of the first item that has it. The query and
        // the list are read together under the lock onCallLogLoaded replaces them under on the main thread.
        val (oldQuery, oldItems) = synchronized(this.callLogItems) { this.query to ArrayList(this.callLogItems) }
        // Reuse is tried only when the stored query equals searchKey and both lists have the same
        // length.
        if (oldQuery != null && oldQuery == searchKey && arrayList.size == oldItems.size) {
            for (index in 0 until oldItems.size) {
                val oldItem = oldItems[index]
                val newItem = arrayList[index]
                // The scan stops at the first pair that differs or at the first old item with
                // isBlocked, so later items never reuse old data.
                if (oldItem == newItem) {
                    // For example, with two equal lists of five where old item 2 is blocked and
                    // has an available holder, items 0 and 1 are left as they are, item 2 takes
                    // the old data, and items 3 and 4 are never reached.
                    if (oldItem.isBlocked) {
                        val oldPhoneNumberHolder = oldItem.listActionData.phoneNumberHolder
                        val available = oldPhoneNumberHolder.isAvailable()
                        if (available) {
                            newItem.isBlocked = true
                            newItem.listActionData = oldItem.listActionData
                        }
                        break
                    }
                } else {
                    break
                }
            }
        }
        DebugLog.logInt(
            "mapToCallLogViewItems end: ",
            arrayList.size,
            "BelveRoPresenter.FenvoTiaDataLoaderHelper"
        )
        return arrayList
    }

    /**
     * Re-reads the first call log of the group stored at index and passes the result to
     * CallLogItemUpdater. position is the row in the list view and index is the slot in
     * callLogItems. An index beyond the list returns without subscribing.
     */
    fun refreshCallLogItem(position: Int, index: Int, item: CallLogViewItem) {
        if (index >= this.callLogItems.size) {
            return
        }
        val callLogGroup = this.callLogItems[index].callLogGroup
        // CallLogItemUpdater compares this copy with the live first call log to decide whether to
        // queue a write-back.
        val copyCallLog = AppUtils.copyCallLog(callLogGroup.firstCallLog!!)
        val baseCallLog = this.modelSet.getCallLogModel().observeLog((callLogGroup.firstCallLog)!!)
        val subscribed = baseCallLog.subscribeOn(Schedulers.io())
        val indexLambda = MultiCaseLambda(index, 1, this)
        val indexConsumer = DispatchConsumer(3,indexLambda)
        // MultiCaseLambda kind 1 turns the observed call log into the new view item on io. A null
        // result throws through !! and reaches the error consumer.
        val mapped = subscribed.map<Any> { indexLambda(it)!! }
        val observed = mapped.observeOn(Schedulers.mainThread())
        val updater = CallLogItemUpdater(this,position,item,copyCallLog,callLogGroup.firstCallLog!!,index)

        val lambdaItemUpdate = DispatchConsumer(4,updater)

        val errorHandler: (Any?) -> Any? = { error -> Logger2.e("BelveRoPresenter.FenvoTiaDataLoaderHelper", "refreshCallLogItem : $error") }
        val errdisp = DispatchConsumer(5,errorHandler)
        // The updater runs on success and the logger runs on error; adding the observer to
        // disposables ties the subscription to that container.
        val combined = ConsumerSingleObserver(lambdaItemUpdate, errdisp)
        observed.subscribe(combined)
        disposables.add(combined)
    }

    /**
     * Query and list are replaced together, so a snapshot always sees a matching pair. The list
     * view receives the stored list itself, not a copy.
     */
    fun onCallLogLoaded(position: Int, searchKey: String?, list: List<CallLogViewItem>) {
        synchronized(this.callLogItems) {
            this.query = searchKey
            this.callLogItems.clear()
            this.callLogItems.addAll(list)
        }
        this.belveRoListView.showCallLogs(position, searchKey, this.callLogItems)
        DebugLog.logInt(
            "onCallLogLoaded : ",
            Integer.valueOf(this.callLogItems.size),
            "BelveRoPresenter.FenvoTiaDataLoaderHelper"
        )
    }

    /**
     * Skips the reload only when some partition type is shown, the helper's label equals
     * searchKey, the sizes match and every item passes isContentEqual. applyQuery stores an empty
     * query as "0", so an empty searchKey never counts as the same query and always reloads.
     */
    fun onOnlyCallLogLoaded2(position: Int, searchKey: String?, list: List<CallLogViewItem>) {
        DebugLog.logInt(
            "onOnlyCallLogLoaded(), dataCursor : ",
            Integer.valueOf(list.size),
            "BelveRoPresenter.FenvoTiaDataLoaderHelper"
        )
        val iterable = belveRoListView.getPartitionTypes()
        if (iterable.any { this.belveRoListView.isPartitionShown((it as Number).toInt()) }) {
            val userLabel = this.callLogHelper.userLabel
            var sameQuery = TextUtils.equals(userLabel, searchKey)
            if (this.callLogItems.size != list.size || !sameQuery) {
                sameQuery = false
            }
            if (sameQuery) {
                var isSame = true
                val size = list.size
                for (index in 0 until size) {
                    if (!this.callLogItems[index].isContentEqual(list[index])) {
                        isSame = false
                        break
                    }
                }
                if (isSame) {
                    Logger2.w(
                        "BelveRoPresenter.FenvoTiaDataLoaderHelper",
                        "same data"
                    )
                    return
                }
            }
        }
        onCallLogLoaded(position, searchKey, list)
    }

    fun searchCallLog(searchKey: String): Flowable<*> {
        Logger2.d(
            "BelveRoPresenter.FenvoTiaDataLoaderHelper",
            "searchCallLog"
        )
        this.applyQuery(searchKey)
        // An empty key goes to searchCallLogs. Any other key goes through DispatchCallable kind
        // 18, with separators stripped first when it is a global phone number, so "555-0100"
        // becomes "5550100".
        val observable = if (searchKey.length == 0) {
            modelSet.getCallLogModel().searchCallLogs("", null, null)
        } else {
            val callLogModel = modelSet.getCallLogModel()
            val phoneNumber = if (PhoneNumberUtils.isGlobalPhoneNumber(searchKey)) PhoneNumberUtils.stripSeparators(searchKey) else searchKey
            val cancelSignal = CancellationSignal()
            // Kind 18 answers the search's row stream (a Flowable), so it is deferred to, not emitted as one item.
            Flowable.defer { DispatchCallable(callLogModel, phoneNumber, cancelSignal, 18).call() as Flowable<Any> }
                .doOnCancel(CancelSignalTask(callLogModel, cancelSignal, 1))
                // The stream's rows are call logs; each becomes a one-member group, the row the empty query's
                // group search emits and SwitchingCallback kind 5 hands to mapToCallLogViewItems.
                .map<Any> { CallLogGroup(false, false).apply { addCallLog(it as BaseCallLog) } }
        }
        // All rows are collected into one list before mapping, so the returned Flowable emits a
        // single item, the mapped result, and then completes.
        var cursorOp1 = observable.toList()
        val dispconfunc = SwitchingCallback(5,this,searchKey)
        val consumer1 = DispatchConsumer(6,dispconfunc)
        // A null result from SwitchingCallback fails the stream through !!.
        var itemobs = cursorOp1.map<Any> { dispconfunc(it)!! }
        return itemobs.toFlowable()
    }
}

/**
 * The multi-number holder of a row (the row data's matchResult, which app.action.ListActionData calls
 * phoneNumberHolder) is "available" while one of its numbers is chosen. This is a guess.
 */
private val app.dialer.types.ListActionData.phoneNumberHolder: app.helper.StartActivityHelper
    get() = matchResult

private fun app.helper.StartActivityHelper.isAvailable(): Boolean = hasSelection()
