/*
 * Handles a report's result broadcast. The result code RESULT_CODE_NONE shows a failure toast, and
 * any other code except -1 is ignored. A result of -1 with EXTRA_DELETE_CALL_HISTORY set starts
 * background work on the number's call history: createRequest loads the list, a
 * SwitchFunction-backed step receives the first list, and the chain runs on the io scheduler. The
 * goAsync pending result is handed to the doFinally action, and success and error go to separate
 * ResultMapper consumers.
 */
package com.samsung.android.dialer.callhistory.history

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

import app.calllog.DispatchTask
import app.calllog.SwitchFunction
import app.calllog6.CallHistoryModel
import app.factory3.CommonUtils
import app.callhistory.util.ConsumerAdapter
import decorator.Decorator
import app.Logger2 as AppLogger
import tv.ProviderFactory
import app.calllog3.ResultMapper
import app.calllog6.CallLogListTask
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.exceptions.Exceptions
import org.reactivestreams.Publisher
import app.dispatch.Schedulers as SchedulerProvider
import com.samsung.android.dialer.R

class GalsaLioResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.info("GalsaLioResultReceiver",
            "onReceive resultCode : $resultCode")
        val currentResultCode = resultCode
        if (currentResultCode != -1) {
            if (currentResultCode == RESULT_CODE_NONE) {
                Toast.makeText(context,
                    R.string.kisa_spam_report_failure,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (intent.getBooleanExtra("EXTRA_DELETE_CALL_HISTORY", false)) {
            val phoneNumber = intent.getStringExtra("EXTRA_PHONE_NUMBER")
            val e164Number = intent.getStringExtra("EXTRA_E164_NUMBER")
            val callHistoryModel = Decorator.decorate(ProviderFactory(3)) as CallHistoryModel
            // goAsync has to be called inside onReceive; the pending result keeps the broadcast
            // open after this method returns.
            val pendingResult = goAsync()
            // Delete the matching call history on the io scheduler while the broadcast stays pending
            val request = CommonUtils.createRequest(
                callHistoryModel,
                phoneNumber,
                1,
                e164Number,
                null,
                null,
                false
            )
            // firstOrError takes the one emitted list, or fails with NoSuchElementException if the
            // request completes empty.
            val task = request.firstOrError().flatMap { items ->
                ConsumerAdapter(6, SwitchFunction(18, callHistoryModel)).apply(items) as Single<Any>
            }
            val scheduledTask = task.subscribeOn(SchedulerProvider.io())
            val finishTask = DispatchTask(14, callHistoryModel, pendingResult)
            val resultConsumer = ConsumerSingleObserver<Any>(
                ConsumerAdapter(8, ResultMapper(25)),
                ConsumerAdapter(9, ResultMapper(26))
            )
            try {
                // doFinally runs finishTask after success, error or disposal. A
                // NullPointerException from subscribe propagates unchanged. Any other throwable is
                // rethrown if fatal, and otherwise becomes the cause of a new
                // NullPointerException.
                scheduledTask.doFinally(finishTask).subscribe(resultConsumer)
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                Exceptions.throwIfFatal(e)
                val npe = NullPointerException("subscribeActual failed")
                npe.initCause(e)
                throw npe
            }
        }
    }

    companion object {

        const val RESULT_CODE_NONE = 0
    }
}

/**
 * The call history of one number, as the history screen loads it (CallHistoryModel's getCallLog:
 * the number, its presentation, e164 form, CNAP name and sec_custom2, not the unified list, no
 * simple query): CallLogListTask, deferred until subscribed, emits the list of history items once.
 */
private fun CommonUtils.createRequest(
    model: CallHistoryModel,
    number: String?,
    presentation: Int,
    e164Number: String?,
    cnapName: String?,
    secCustom2: String?,
    isSave: Boolean
): Flowable<Any> = Flowable.defer {
    // defer builds the CallLogListTask and runs call() only on subscription, once per subscriber,
    // so creating the request runs no query.
    CallLogListTask(false, model, number, presentation, e164Number, cnapName, secCustom2, false, isSave).call()
        as Publisher<Any>
}
