/*
 * Builds a contact search stream: the constructor fixes mode 0, and call turns payload, the search
 * text, into a Flowable of results for the target model.
 */
package app.contacts.list

import android.os.CancellationSignal
import app.calldata.BaseCallLog
import app.calllog5.CallHistoryModel
import calllog4.CallLogsCommonModel
import app.calllog7.CallLogGroupModel
import core.lifecycle.Disposable as BaseModel
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.Callable

// TaskCallable's contact-search mode 0 and its constructor: nothing in this tree constructs them (PresenterResultCallback
// builds mode 1, CallLogGroupModel's legacy kinds mode 2). Moved aside unchanged.
internal class TaskCallableLegacyKinds {
    val mode: Int
    val target: BaseModel
    val payload: Any?
    val startTime: Long
    val extra: Int

    constructor(target: ContactModelDependencies, payload: String, startTime: Long, extra: Int) {
        this.mode = 0
        this.target = target
        this.payload = payload
        this.startTime = startTime
        this.extra = extra
    }

    fun call(): Any? {
        when (mode) {
            0 -> {
                val model: ContactModelDependencies = target as ContactModelDependencies
                // One CancellationSignal is handed to both ContactQuerySource and the mapping
                // BaseContactSupplier, so both stages share it.
                val signal = CancellationSignal()
                val queryValue = payload as String
                val supplier = ContactQuerySource(model, queryValue, startTime, extra, signal)
                // LATEST backpressure keeps only the newest unconsumed item when the subscriber
                // falls behind; each item is mapped with the same query text and startTime.
                return Flowable
                    .create(ResultEmitter(supplier, 1), io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
                    .map(BaseContactSupplier(queryValue, startTime, signal, 1))
            }

        }
        return null
    }
}
