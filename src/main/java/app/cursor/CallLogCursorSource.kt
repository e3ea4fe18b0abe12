package app.cursor

import analytics.tracker.NetworkHelper
import app.Logger2
import app.calllog7.CallLogGroupModel
import com.samsung.android.dialtacts.model.data.DataCursor
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe

/**
 * Emits the call logs of a call-log cursor one at a time, in cursor order, for the Flowables the
 * calllog7 loaders build (CallLogQueryCallable, SearchCallLogCallable, CallLogLoadTask). Each row
 * is read as CallLogGroupModel.queryGroupCallLogs reads it: rows of one group call come out as
 * one group log. The cursor is not closed here; the loaders close it in doFinally.
 * fromUi only marks the log line (a UI load or a background one): no caller shows another role.
 */
class CallLogCursorSource(
    val dataCursor: DataCursor,
    val model: CallLogGroupModel,
    val fromUi: Boolean,
) : FlowableOnSubscribe<Any> {

    override fun subscribe(emitter: FlowableEmitter<Any>) {
        val cursor = dataCursor.cursor
        // One helper for the whole cursor, so group marks made on earlier rows apply to later ones.
        val networkHelper = NetworkHelper(dataCursor)
        var count = 0
        try {
            cursor.moveToPosition(-1)
            // Stops early once the subscriber cancels (e.g. take(limit) has all it needs).
            while (!emitter.isCancelled && cursor.moveToNext()) {
                val callLog = model.readCallLog(dataCursor, networkHelper) ?: continue
                emitter.onNext(callLog)
                count++
            }
        } catch (e: Exception) {
            emitter.tryOnError(e)
            return
        }
        Logger2.debug(model.tag, "CallLogCursorSource emitted " + count + " of " + cursor.count + (if (fromUi) " (ui)" else ""))
        emitter.onComplete()
    }
}
