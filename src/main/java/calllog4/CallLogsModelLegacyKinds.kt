/*
 * Base for call-log queries, whose subclasses supply the tag, data store, cursor source and sort
 * order. Four methods only wrap work (IndexedCallable in Single.fromCallable, tasks in
 * DeferredStream kind 2), so nothing runs when they are called. queryGroupedLogs reads the rows of
 * the given contacts and folds rows that share a group-call key into one combined log. In it,
 * ensureGroupCall decides which row emits the group and buildGroupedLog merges it, both through
 * the same DispatchHelper, whose maps load on first use while flag is false.
 */
package calllog4

import calllog4.OneByOneMatchResult as InputMethodHolder
import calllog4.CallLogGroup as CallLogType
import calllog4.SimSlot as SimSlotType
import calllog4.FenvoTiaQuery as CallHistoryActionMode
import calllog4.CancelSignalTask as ButtonsLayout
import calllog4.CallLogDatesQuery as CallLogListTask
import android.os.CancellationSignal
import android.text.TextUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.Logger2
import app.calllog3.CallLogDataSource
import app.calllog3.FenvoTiaSource
import app.contactdata.ContactDataCallable
import app.contacts.sync.ManagedSource
import app.geomodel.BlockedCallRepository as HistorySource
import app.lifecycle.Disposable
import app.model.PackageModel
import app.settings.SuspendMarker
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import welnetix.search.WelnetixSearchDataSource
import app.calllog4.BaseCallLog
import com.samsung.android.dialtacts.model.data.CallLogCursor
import analytics.tracker.NetworkHelper as DispatchHelper
import app.retail.DeferredStream
import device.DeviceCapability
import dialer.contacts.ContactListDataSource
import app.dialer.data.DialerPreferenceModel as CompositeTaskRunner
import rallator.RallaTorModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import tasks.IndexedCallable
import util.ValueFormatter
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

// CallLogsModel members nothing in this tree calls, whose types (IndexedCallable, CallLogRequest, ValueFormatter,
// DispatchHelper, CallLogDatesTask, GroupCallback, DeferredStream) exist nowhere here: moved aside unchanged.
internal abstract class CallLogsModelLegacyKinds {
    abstract val tag: String
    abstract val dataStore: Any
    abstract val cursorProvider: app.calllog3.CallLogDataSource
    abstract fun getSortOrder(): String

    /**
     * Kind 27 carries the log. fromCallable defers the call until the Single is subscribed, and
     * each subscription runs it again.
     */
    fun processCallLog(log: BaseCallLog): Single<*> {
        val callable = IndexedCallable(27, this, log)
        return Single.fromCallable(callable)
    }

    fun processRequest(request: CallLogRequest): Single<*> {
        val callable = IndexedCallable(28, this, request)
        return Single.fromCallable(callable)
    }

    /**
     * Example, with no row selected: rows A1, A2 and A3 share a group key whose list ends with A3,
     * and B has no group id. A1 and A2 are skipped, A3 yields one merged log holding all three,
     * and B is added as it is.
     */
    fun queryGroupedLogs(contacts: List<*>): CopyOnWriteArrayList<BaseCallLog> {
        val result = CopyOnWriteArrayList<BaseCallLog>()
        // The formatted contacts are joined by commas straight into the selection text; an empty
        // list gives "data2 IN ()".
        val idString = contacts.joinToString(",", transform = ValueFormatter(26))
        val where = "data2 IN ($idString)"

        cursorProvider.getCallLogs(where, null, getSortOrder()).use { cursorWrapper ->
            val rawCursor = cursorWrapper!!.cursor
            // One helper per query, so the group map and the merged-id marks last only for this
            // read.
            val mapper = DispatchHelper(cursorWrapper)
            while (rawCursor.moveToNext()) {
                val log = cursorWrapper.typedData as BaseCallLog
                if (!ensureGroupCall(mapper, log)) {
                    result.add(buildGroupedLog(cursorWrapper, mapper))
                }
            }
            Logger2.info(this.tag, "getGroupCallLog count: " + rawCursor.count + " group: " + result.size)
        }

        return result
    }

    fun queryLogsByDates(callLogDates: List<*>): DeferredStream {
        val task = CallLogDatesTask(this, callLogDates, 0)
        return DeferredStream(2, task)
    }

    fun queryLogsByNumberTyped(number: String?, e164Number: String?, includeFilter: Boolean): DeferredStream {
        // dataStore must be an AppBarObserver, or the cast throws before any task exists.
        val dispatchHelper = this.dataStore as AppBarObserver
        val task = GroupCallback(number, dispatchHelper, e164Number, includeFilter)
        return DeferredStream(2, task)
    }

    // Merges all logs of the current log's group into one new log and records their ids
    fun buildGroupedLog(cursorWrapper: CallLogCursor, helper: DispatchHelper): BaseCallLog {
        val baseLog = cursorWrapper.typedData as BaseCallLog
        val groupId = baseLog.groupCallId

        // Ungrouped or already selected rows come back as the same object, not a merged copy.
        if (groupId.isNullOrEmpty() || helper.isSelected(baseLog.callLogId)) {
            return baseLog
        }

        val groupList = CopyOnWriteArrayList<BaseCallLog>()

        // The maps are filled from the cursor only while flag is false, and the check repeats
        // before each access.
        if (!helper.flag) helper.loadCursorIntoMap()
        val map = helper.data.value as Map<*, *>
        // The !! throws NullPointerException when the log's key has no list in the map.
        val groupLogs = map[DispatchHelper.buildKey(baseLog)]!! as List<BaseCallLog>

        // Each member is added to the new list and marked true under its id in extra.
        for (log in groupLogs) {
            groupList.add(log)
            val logId = log.callLogId
            if (!helper.flag) helper.loadCursorIntoMap()
            (helper.extra.value as MutableMap<Long, Boolean>).put(logId, true)
        }

        // A new BaseCallLog holds the list and is then handed to fillGroupCallLog on the data
        // store.
        val groupedLog = BaseCallLog()
        groupedLog.groupCallLogList = groupList

        (dataStore as AppBarObserver).fillGroupCallLog(groupedLog)

        return groupedLog
    }

    companion object {

        // True when the log is already selected or is not the last entry of its group
        @JvmStatic
        fun ensureGroupCall(dispatchHelper: DispatchHelper, log: BaseCallLog): Boolean {
            // For a grouped log not yet selected, the result is true unless it is the last entry
            // of its group's list; with list [A1, A2, A3], only A3 gives false.
            if (!dispatchHelper.isSelected(log.callLogId)) {
                val groupId = log.groupCallId
                if (!groupId.isNullOrEmpty()) {
                    if (!dispatchHelper.flag) dispatchHelper.loadCursorIntoMap()
                    val map = dispatchHelper.data.value as Map<*, *>
                    val list = map.get(DispatchHelper.buildKey(log))!! as List<*>

                    // An empty list falls through to the isSelected check below.
                    if (list.isNotEmpty()) {
                        val lastLog = list[list.size - 1] as BaseCallLog
                        return log.callLogId != lastLog.callLogId
                    }
                }
            }
            return dispatchHelper.isSelected(log.callLogId)
        }
    }
}
