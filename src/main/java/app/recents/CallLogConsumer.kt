package app.recents

import app.Logger2
import accounttype.model.AccountTypeModel
import app.contacts.accounts.ForwardingCall
import app.dialer.dispatch.CallbackDispatcher
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.dispatch.Schedulers as AppSchedulers
import app.singles.SingleMapper
import app.util4.ModelNameUtils
import java.util.ArrayList
import java.util.function.IntConsumer

/**
 * kind picks the cast of owner. 0 means RecentsWidgetCallLogList, 1 means AccountTypeModel, and
 * anything else means a list of strings.
 */
class CallLogConsumer(val kind: Int, val owner: Any) : IntConsumer {
    override fun accept(value: Int) {
        when (kind) {
            0 -> {
                val obj = owner as RecentsWidgetCallLogList
                val viewItems = obj.callLogItems
                // An index past the end is dropped. A reload from 0 clears callLogItems, so an
                // index queued before that may no longer exist.
                if (value >= viewItems.size) return
                val item = viewItems[value]
                val group = item.callLogGroup
                val primary = group.primaryCallLog
                val cached = com.bumptech.glide.c_2.j(primary)
                val cleaner = obj.container.lifecycleCleaner
                val lookup = cleaner.lookupCallLog(primary)
                val executorScheduler = AppSchedulers.fromExecutor(obj.executor)
                // The lookup runs on the list's own executor pool, and results come back on the
                // override scheduler.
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
                // It is kept in updateDisposables so release() can cancel lookups that are still
                // running.
                obj.updateDisposables.add(disposable)
            }

            1 -> {
                val obj = owner as AccountTypeModel
                // As the log text says, 7 is the SIM-state reason. It skips loading accounts and
                // only posts reloadRunnable.
                if (value == 7) {
                    Logger2.info(
                        "AccountTypeModel",
                        "account reload skipped: REASON_SIM_STATE"
                    )
                    obj.mainHandler.post(obj.reloadRunnable)
                } else {
                    Logger2.info(
                        "AccountTypeModel",
                        "account reload start: $value"
                    )
                    val appendLog = ForwardingCall(obj, 1)
                    obj.loader.addKnoxAndSimAccounts(value, appendLog, true)
                    ModelNameUtils.appendIntAndLog(
                        StringBuilder("account reload finish: "),
                        value,
                        "AccountTypeModel"
                    )
                }
            }

            else -> {
                // The int is read as a UTF-16 code unit, so 65 adds "A".
                val keyChar = value.toChar()
                val keyStr = keyChar.toString()
                val obj = owner as ArrayList<String>
                obj.add(keyStr)
            }
        }
    }
}
