package app.calllog7

import android.database.Cursor
import app.Logger2 as Logger
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import calllog4.CallLogsCommonModel
import calllog4.OneByOneMatchResult
import com.samsung.android.dialtacts.model.data.DataCursor
import analytics.tracker.NetworkHelper as DispatchHelper
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import java.util.ArrayList
import java.util.LinkedList

/**
 * The call log grouping source of the list loads (CallLogLoadTask: getCallLogGroup, searchCallLogGroup): walks the
 * call log cursor and emits one CallLogGroup per run of matching logs (same number, day, account, ...: the model's
 * compareCallLogs), the first group of a day flagged as a date boundary. This is the grouping role that
 * app.contactlist2.MessageContactHelper's cursor constructor plays (its subscribe, the same walk); that file, whose other
 * role does not compile yet, stays out of the build, so the loads take this one. hasDefault: the logs of group calls
 * are taken from one query of every group's logs (the search load's form).
 * Any exception is logged and the emitter is completed, not failed, so subscribers see a normal end after the groups
 * sent so far.
 */
class CallLogGroupingSource(
    val cursor: DataCursor,
    val model: CallLogGroupModel,
    val hasDefault: Boolean,
) : FlowableOnSubscribe<Any> {

    override fun subscribe(emitter: FlowableEmitter<Any>) {
        var throwable: Throwable? = null
        val dataStore = model.dataStore
        try {
            val rawCursor: Cursor = cursor.cursor
            val size = rawCursor.count
            val dispatchHelper = DispatchHelper(cursor)
            val arrayList = ArrayList<OneByOneMatchResult>()
            val linkedList = LinkedList<BaseCallLog>()
            dataStore.updateSimInfo()
            var iterator: Iterator<*>? = null
            var baseCallLog: BaseCallLog? = null
            var callLogGroup: CallLogGroup? = null
            var callSize = 0
            // The loop ends when the cursor and the held-back list are both used up, or when callSize reaches the
            // cursor's row count.
            grouping@ while (true) {
                var callLog: BaseCallLog
                if (!rawCursor.moveToNext() && linkedList.isEmpty()) {
                    callLogGroup?.let { emitter.onNext(it) }
                    emitter.onComplete()
                    break@grouping
                }
                if (rawCursor.isAfterLast) {
                    // logs held back for an overflowing date are grouped once the cursor is exhausted
                    callLog = linkedList.poll() as BaseCallLog
                } else {
                    callLog = cursor.typedData as BaseCallLog
                    // Skipped logs (folded into a group call) are not counted toward callSize.
                    if (CallLogGroupModel.shouldSkipGroupLog(dispatchHelper, callLog)) {
                        continue
                    }
                    dataStore.applyPhoneAccountInfo(callLog)
                    val groupCallId = callLog.groupCallId
                    if (groupCallId != null && groupCallId.length != 0) {
                        callLog = model.buildGroupedLog(cursor, dispatchHelper)
                        // The later callSize++ counts a grouped log once: a group of 3 rows adds 2 here.
                        callSize += callLog.groupCallLogList.size - 1
                        if (hasDefault) {
                            if (iterator == null) {
                                iterator = model.queryGroupCallLogs(dispatchHelper.groupCallIds()).iterator()
                            }
                            if (iterator!!.hasNext()) {
                                callLog = iterator!!.next() as BaseCallLog
                            }
                        }
                    }
                }
                // dates this far in the future are reset to 0 and grouped again at the end
                if (253402250400000L <= callLog.date) {
                    Logger.warn(model.tag, "Call log date overflow " + callLog.date + " " + callLog.phoneAccountComponentName)
                    callLog.date = 0L
                    linkedList.add(callLog)
                    continue
                }
                callSize++
                if (baseCallLog == null) {
                    callLogGroup = CallLogGroup(true, true).apply { addCallLog(callLog) }
                    baseCallLog = callLog
                } else {
                    val currentGroup = callLogGroup!!
                    // A 10250 log after a group whose last log is 10200 or 10450 joins that log's switch list.
                    if (10250 == callLog.serviceType &&
                        (10200 == currentGroup.lastCallLog.serviceType || 10450 == currentGroup.lastCallLog.serviceType)
                    ) {
                        currentGroup.lastCallLog.switchCallLogList.add(callLog)
                    } else {
                        val matchResult = model.compareCallLogs(baseCallLog, callLog)
                        if (matchResult == OneByOneMatchResult.SAME) {
                            currentGroup.addCallLog(callLog)
                        } else {
                            if (arrayList.size < 10) {
                                arrayList.add(matchResult)
                            }
                            val nextGroup = CallLogGroup(OneByOneMatchResult.DIFF_DATE == matchResult, false)
                            nextGroup.addCallLog(callLog)
                            if (callSize == size) {
                                Logger.info(model.tag, "groupingOnebyOne up size : $callSize")
                                emitter.onNext(currentGroup)
                                emitter.onNext(nextGroup)
                                emitter.onComplete()
                                break@grouping
                            }
                            emitter.onNext(currentGroup)
                            callLogGroup = nextGroup
                            baseCallLog = callLog
                        }
                    }
                }
                if (callSize != size) {
                    continue
                }
                Logger.info(model.tag, "groupingOnebyOne bot size : $callSize")
                emitter.onNext(callLogGroup!!)
                emitter.onComplete()
                break@grouping
            }
            Logger.info(model.tag, "groupingOnebyOne match value : $arrayList")
            return
        } catch (e: Exception) {
            throwable = e
        }
        Logger.info(model.tag, "groupingOnebyOne excpetion " + throwable?.message)
        emitter.onComplete()
    }

    /** The group call ids of the groups the helper found in the cursor (its group map, built on first use). */
    private fun DispatchHelper.groupCallIds(): List<String> {
        if (!isLoaded) load()
        return groupMap.value.values.mapNotNull { group -> group.firstOrNull()?.groupCallId }.filter { it.isNotEmpty() }.distinct()
    }
}
