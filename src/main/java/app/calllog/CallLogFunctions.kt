package app.calllog

import app.Logger2
import app.calllog4.BaseCallLog
import app.calllog4.CallLogViewItem
import app.calllog7.CallLogGroupModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import sharedstate.SharedRegistry

/**
 * The recent calls widget's contacts-changed sync (RecentCallsWidgetProvider, "syncContacts to call
 * log db"), one step per kind:
 * - 25: the mapper: one widget row's call log is looked up again against the contacts (the call-log
 *   model's row refresh, CallLogGroupModel.observeLog) on the widget's worker pool, and emitted;
 * - 26: each refreshed log is queued in SharedRegistry.cachedItems, which StartupTaskRunnable kind 6
 *   writes back to the call log when the sync completes (flushUpdateCallLogList);
 * - 27: a failed lookup is logged.
 * Any other kind throws when used.
 */
class CallLogFunctions(@JvmField val kind: Int) :
    (Any?) -> Any?,
    Function<Any, ObservableSource<Any>>,
    Consumer<Any> {

    override fun invoke(value: Any?): Any? = when (kind) {
        25 -> {
            // A widget row (or a bare log) gives the latest call of its group
            val log = if (value is CallLogViewItem) value.callLogGroup.firstCallLog else value as BaseCallLog
            val model = SharedRegistry.photoLoader.value as CallLogGroupModel
            model.observeLog(log).toObservable() as Observable<Any>
        }
        26 -> {
            synchronized(SharedRegistry.cachedItems) {
                @Suppress("UNCHECKED_CAST")
                (SharedRegistry.cachedItems as ArrayList<Any?>).add(value)
            }
            Unit
        }
        27 -> {
            Logger2.error("CallLogUpdateHelper", "syncContacts failed : " + (value as Throwable?)?.message)
            Unit
        }
        else -> throw IllegalArgumentException("CallLogFunctions: unknown kind $kind")
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): ObservableSource<Any> = invoke(value) as ObservableSource<Any>

    override fun accept(value: Any) {
        invoke(value)
    }
}
