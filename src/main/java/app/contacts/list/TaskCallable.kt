/*
 * Enriches call-log data off the calling thread. Modes 1 and 2 pass one nullable BaseCallLog to
 * the model's CallLogsCommonModel, and every other mode passes a list. Each branch returns the
 * payload it was given.
 */
package app.contacts.list

import android.os.CancellationSignal
import app.calllog4.BaseCallLog
import app.calllog5.CallHistoryModel
import calllog4.CallLogsCommonModel
import app.calllog7.CallLogGroupModel
import core.lifecycle.Disposable as BaseModel
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.Callable

// mode 값에 따라 연락처 검색 또는 통화 기록 갱신 작업을 수행한다
class TaskCallable: Callable<Any?> {
    val mode: Int
    val target: BaseModel
    val payload: Any?
    val startTime: Long
    val extra: Int

    /**
     * startTime and extra are fixed at -1 in the only constructor, so every enrich call receives
     * -1 for both.
     */
    constructor(target: BaseModel, payload: Any?, mode: Int) {
        this.mode = mode
        this.target = target
        this.payload = payload
        this.startTime = -1L
        this.extra = -1
    }

    override fun call(): Any? {
        when (mode) {
            // Mode 0 (the contact search, built by the ContactModelDependencies constructor) is constructed by nothing here: moved aside.
            1 -> {
                // Mode 1 reaches the log source through CallHistoryModel's logSource. Mode 2
                // reaches it through CallLogGroupModel's logLoader.
                val model: CallHistoryModel = target as CallHistoryModel
                val logSource: CallLogsCommonModel = model.logSource as CallLogsCommonModel
                val data = payload as BaseCallLog?
                if (data != null) logSource.enrichCallLog(data, startTime, extra)
                // A null payload is returned as null without any enrichment.
                return data
            }

            2 -> {
                val model: CallLogGroupModel = target as CallLogGroupModel
                val logSource: CallLogsCommonModel = model.logLoader as CallLogsCommonModel
                val data = payload as BaseCallLog?
                if (data != null) logSource.enrichCallLog(data, startTime, extra)
                return data
            }

            else -> {
                // This branch covers every mode other than 1 and 2, including 0. target must be a
                // CallLogGroupModel.
                val model: CallLogGroupModel = target as CallLogGroupModel
                val logSource: CallLogsCommonModel = model.logLoader as CallLogsCommonModel
                // The payload must be a non-null list here, and that same list is returned after
                // the enrich call.
                val data: List<BaseCallLog> = payload as List<BaseCallLog>
                logSource.enrichCallLogs(data, startTime, extra)
                return data
            }
        }
    }
}
