/*
 * Serves two routine actions that search the device call log, and checks the tag and the call-log
 * permission before any query starts. The findCallLogs tag streams matching call-log groups on the
 * io scheduler and flattens them into single entries. It keeps the entries inside the requested
 * time range and hands the collected list to a CallRecordsResultHandler. The findCallRecords tag
 * instead runs one CallLogRoutineTask for a number. Both paths read their model from the same
 * lazily created provider, and they report back only through the ActionResultCallback, from the
 * success or failure consumer of their subscription.
 */
package app.action2
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import android.content.Context
import app.Logger2
import app.bootstrap.SettingsFactory
import callrecords.DateRangeFilter
import app.common.util.DataUsageUtils
import app.dialer.support2.ResultHandler
import io.reactivex.rxjava3.schedulers.Schedulers
import app.dispatch.SchedulerSetup
import org.reactivestreams.Publisher
import io.reactivex.rxjava3.functions.Function
import app.rx.RxHelper as SchedulingHelper
import app.support.SupportUtils
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import calllog4.CallLogRoutineTask
import app.calllog7.CallLogGroupModel as CallLogsModel
import calllog4.CallbackDispatcher
import com.samsung.android.sdk.routines.v3.data.ActionResult
import com.samsung.android.sdk.routines.v3.data.ParameterValues
import com.samsung.android.sdk.routines.v3.data.SupportStatus
import com.samsung.android.sdk.routines.v3.data.parameter.type.ObjectListParameter
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ToolActionHandler
import io.reactivex.rxjava3.core.Flowable
class CallRecordsActionHandler : ToolActionHandler {
    /**
     * Created on first access. Both search paths cast its value to the call-log group model, so
     * any other type makes the cast throw.
     */
    private val recordsProvider = DataUsageUtils.createLazy(SettingsFactory(17))

    companion object {
        // True only when the tag is one of the two handled search actions and READ_CALL_LOG is
        // granted (a checkSelfPermission result of 0). Any other tag counts as unsupported even
        // when the permission is held.
        fun hasCallLogPermission(context: Context, tag: String): Boolean {
            return (tag == "dialer.perform.findCallLogs" || tag == "dialer.perform.findCallRecords") &&
                SupportUtils.singletonListOf("android.permission.READ_CALL_LOG").all { context.checkSelfPermission(it) == 0 }
        }
    }

    override fun isSupported(context: Context, tag: String): SupportStatus {
        return if (hasCallLogPermission(context, tag)) SupportStatus.SUPPORTED else SupportStatus.NOT_SUPPORTED
    }

    override fun onPerformAction(context: Context, tag: String, parameterValues: ParameterValues, requestId: Long, callback: ActionResultCallback) {
        // Runs first for every tag, so a request with an unknown tag or without the permission
        // ends here with FAIL_NOT_AVAILABLE.
        if (!hasCallLogPermission(context, tag)) {
            Logger2.logError("FindCallRecordsActionHandler", "onPerformAction permission denied: $tag")
            callback.actionFinished(ActionResult.Default(ActionResult.ResultCode.FAIL_NOT_AVAILABLE))
            return
        }
        if (tag == "dialer.perform.findCallLogs") {
            // Missing bounds widen the search to the whole history: the start falls back to 0 and
            // the end to the current time. A missing query becomes an empty string.
            val startTime = parameterValues.getDateTimeParameter("start_time")?.toMillis() ?: 0L
            val endTime = parameterValues.getDateTimeParameter("end_time")?.toMillis() ?: System.currentTimeMillis()
            val keyword = parameterValues.getStringParameter("query")?.value.orEmpty()

            val callLogs = (recordsProvider.value as CallLogsModel)
                .searchCallLogs(keyword, null, null)
                .subscribeOn(Schedulers.io())
                .flatMap(CallbackDispatcher(9, ResultHandler(29)).asPublisherMapper())
            // toList gathers every entry that passed the filter into one list, so the result
            // handler fires once, after the search stream completes.
            callLogs.filter(CallbackDispatcher(10, DateRangeFilter(startTime, 1, endTime)))
                .toList()
                .subscribe(ConsumerSingleObserver(
                    CallbackDispatcher(11, CallRecordsResultHandler(keyword, startTime, endTime, callback, 0)),
                    CallbackDispatcher(12, CallRecordsFailureHandler(callback, 1))))
            return
        }
        if (tag == "dialer.perform.findCallRecords") {
            val startTime = parameterValues.getDateTimeParameter("start_time")?.toMillis() ?: 0L
            val endTime = parameterValues.getDateTimeParameter("end_time")?.toMillis() ?: System.currentTimeMillis()
            val keyword = parameterValues.getStringParameter("number")?.value.orEmpty()
            // With no number there is nothing to match, so the action succeeds at once with an
            // empty recording_lists. This is the same key the kind 1 result handler fills, so the
            // caller sees one result shape.
            if (keyword.isEmpty()) {
                Logger2.logDebug("FindCallRecordsActionHandler", "findRecords empty query")
                val parameters = ParameterValues.newInstance()
                parameters.put("recording_lists", ObjectListParameter(emptyList()))
                callback.actionFinished(ActionResult.Default(ActionResult.ResultCode.SUCCESS, parameters))
                return
            }
            val modelSet = recordsProvider.value as CallLogsModel
            // The task runs as a Single on the shared SchedulerSetup schedulers and carries the
            // number and the range itself, so no separate filter step follows here.
            SchedulingHelper.applySchedulers(SchedulerSetup.schedulers,
                Single.fromCallable(CallLogRoutineTask(null, false, keyword, startTime, endTime, modelSet)))
                .subscribe(ConsumerSingleObserver(
                    CallbackDispatcher(7, CallRecordsResultHandler(keyword, startTime, endTime, callback, 1)),
                    CallbackDispatcher(8, CallRecordsFailureHandler(callback, 0))))
            return
        }
        Logger2.logError("FindCallRecordsActionHandler", "onPerformAction not supported tag: $tag")
    }
}

/** Kind 9 maps a call-log group to the Flowable of its call logs (ResultHandler's group kind); flatMap takes it as a Publisher mapper. */
@Suppress("UNCHECKED_CAST")
private fun CallbackDispatcher.asPublisherMapper(): Function<Any, Publisher<Any>> =
    Function { group -> apply(group) as Publisher<Any> }
