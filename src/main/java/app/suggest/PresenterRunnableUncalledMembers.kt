/*
 * Adds a batch of new missed call log entries to a TabViewPresenter's running count and, when
 * asked, schedules a missed call notification check 200 ms later. The constructor keeps the count,
 * a flag and the presenter in generic fields and fixes mode 1, and run() switches on that mode.
 * The check reuses the presenter's missedCallObserver slot: any earlier pending timer is disposed
 * before the new observer is stored, so at most one delayed check is pending per presenter.
 */
package app.suggest

import app.Logger2
import me.CallbackAdapter
import app.dispatch.Schedulers as AppSchedulers
import app.text.DebugLog
import app.tab.TabViewNotifyCallback
import app.tab.TabViewPresenter
import com.samsung.android.dialer.R
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Moved aside: PresenterRunnable's TabViewPresenter constructor and mode 1. Nothing
 * constructs the 3-argument form; the only live constructions are the 4-argument form (mode 0 / 2).
 * Kept unchanged here, out of reach.
 */
class PresenterRunnableUncalledMembers {
    /**
     * Holds the presenter as Any; run() casts it back to TabViewPresenter in mode 1.
     */
    val adapter: Any
    /**
     * The number of new missed calls to add to the presenter's stored count.
     */
    val tokenOrIndex: Int
    /**
     * Only the value 1 starts the delayed check and the tab text update; any other value just adds
     * to the count.
     */
    val arg1: Int
    val mode: Int

    constructor(tokenOrIndex: Int, arg1: Int, presenter: TabViewPresenter) {
        adapter = presenter
        this.tokenOrIndex = tokenOrIndex
        this.arg1 = arg1
        mode = 1
    }

    fun run() {
        when (mode) {
            1 -> {
                val presenter = adapter as TabViewPresenter
                val count = tokenOrIndex
                DebugLog.logValue("newMissedCallLogCount : ", count, "TabViewPresenter")
                // The total is only added to here, never reset: with 2 stored and 3 new, the
                // presenter then holds 5.
                presenter.missedCallLogCount = presenter.missedCallLogCount + count
                if (arg1 == 1) {
                    Logger2.info("TabViewPresenter", "checkMissedCallNotification")
                    // Cancel the pending check before subscribing a new one
                    val previous = presenter.missedCallObserver
                    if (previous != null) {
                        DisposableHelper.dispose(previous)
                    }
                    val unit = TimeUnit.MILLISECONDS
                    val scheduler: Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation()
                    java.util.Objects.requireNonNull(unit, "unit is null")
                    java.util.Objects.requireNonNull(scheduler, "scheduler is null")
                    // Emits once after 200 ms on the computation scheduler.
                    val timer: Single<*> = Single.timer(200L, unit, scheduler)
                    val observed: Single<*> = timer.subscribeOn(AppSchedulers.io())
                    // Success goes to a TabViewNotifyCallback for this presenter, and failure goes
                    // to presenter.onError.
                    val onSuccess = CallbackAdapter(18, TabViewNotifyCallback(presenter, 2))
                    val onError = CallbackAdapter(19, presenter::onError)
                    val observer = ConsumerSingleObserver(onSuccess, onError)
                    observed.subscribe(observer)
                    // Kept so that the next run can dispose this check if it has not fired yet.
                    presenter.missedCallObserver = observer
                    val tabViewManager = presenter.tabViewManager
                    val missedCount = presenter.missedCallLogCount
                    // The recents tab's plural text follows the new total (5 in the example
                    // above); a null tab skips the update.
                    tabViewManager.callLogTab?.setPluralText(R.plurals.missed_call_count, missedCount)
                }
            }
        }
    }
}
