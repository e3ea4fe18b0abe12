/*
 * Starts a lookup for one row of the recents widget list; only kind 0 does anything, and any other
 * kind returns at once. The row's primary call log is looked up on the list's executor, mapped
 * through SingleMapper with a CallbackDispatcher (code 21) for the item, and observed on the main
 * thread. There CallModel takes the result, and CallLogJoiner kind 5 takes any error. The
 * subscription is kept in updateDisposables, so it ends together with the others held there.
 */
package app.recents
import app.dialpad2.CallModel

import app.dialer.dispatch.CallbackDispatcher
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.dispatch.Schedulers as AppSchedulers
import app.singles.SingleMapper

// CallLogConsumer's kind 0 (a widget list row's caller-info lookup), which no CallLogConsumer(0, ...) constructs: moved
// unchanged.
internal class CallLogConsumerLegacyKinds(val kind: Int, val owner: Any) {
    fun accept(value: Int) {
        when (kind) {
            0 -> {
                val obj = owner as RecentsWidgetCallLogList
                val viewItems = obj.callLogItems
                // An index at or past the end, as after the items shrank, starts no lookup.
                if (value >= viewItems.size) return
                val item = viewItems[value]
                val group = item.callLogGroup
                val primary = group.primaryCallLog
                val cached = com.bumptech.glide.c_2.j(primary)
                val cleaner = obj.container.lifecycleCleaner
                val lookup = cleaner.lookupCallLog(primary)
                val executorScheduler = AppSchedulers.fromExecutor(obj.executor)
                val lookupOnBg = lookup.subscribeOn(executorScheduler)
                val onUpdate = CallbackDispatcher(obj, 21, item)
                val mapped = SingleMapper(lookupOnBg, onUpdate, 1)
                val overrideScheduler = AppSchedulers.mainThread()
                val displayed = mapped.observeOn(overrideScheduler)
                val handle = CallModel(
                    obj,
                    item,
                    cached,
                    primary,
                    value
                )
                val onError = CallLogJoiner(obj, 5)
                val disposable = ConsumerSingleObserver(handle, onError)
                displayed.subscribe(disposable)
                obj.updateDisposables.add(disposable)
            }

        }
    }
}
