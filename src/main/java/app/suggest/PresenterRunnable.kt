package app.suggest

import app.Logger2
import me.CallbackAdapter
import app.calllog7.CallLogListImpl
import app.dispatch.AppSchedulers
import app.text.DebugLog
import app.tab.TabViewNotifyCallback
import app.tab.TabViewPresenter
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.suggestAppbar.SuggestAppBarView
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
/**
 * Runs one of three actions chosen by mode: 0 finishes a delayed removal on a SuggestAppBarView, 1
 * updates a TabViewPresenter's missed-call count, and any other value loads call logs on a
 * CallLogListImpl. The adapter must have the type its mode expects, or the cast throws.
 */
class PresenterRunnable : Action {

    val adapter: Any
    val tokenOrIndex: Int
    val arg1: Int
    val mode: Int

    constructor(adapter: Any, tokenOrIndex: Int, arg1: Int, mode: Int) {
        this.adapter = adapter
        this.tokenOrIndex = tokenOrIndex
        this.arg1 = arg1
        this.mode = mode
    }

    constructor(tokenOrIndex: Int, arg1: Int, presenter: TabViewPresenter) {
        adapter = presenter
        this.tokenOrIndex = tokenOrIndex
        this.arg1 = arg1
        // This constructor always selects the presenter branch.
        mode = 1
    }

    override fun run() {
        when (mode) {
            0 -> SuggestAppBarView.finishDelayedRemoval(adapter as SuggestAppBarView, tokenOrIndex, arg1)

            1 -> {
                val presenter = adapter as TabViewPresenter
                val count = tokenOrIndex
                DebugLog.logValue("newMissedCallLogCount : ", count, "TabViewPresenter")
                // Each run adds to the running total rather than replacing it, so counts of 2 then
                // 3 leave 5.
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
                    val timer: Single<*> = b60.b_2(scheduler)
                    val observed: Single<*> = timer.subscribeOn(AppSchedulers.observeScheduler())
                    val onSuccess = CallbackAdapter(18, TabViewNotifyCallback(presenter, 2))
                    val onError = CallbackAdapter(19, presenter::onError)
                    val observer = ConsumerSingleObserver(onSuccess, onError)
                    observed.subscribe(observer)
                    // Keeping the observer lets the next run dispose it before subscribing a new
                    // one.
                    presenter.missedCallObserver = observer
                    val tabViewManager = presenter.tabViewManager
                    val missedCount = presenter.missedCallLogCount
                    // When callLogTab is null the label is skipped, but the count has still grown.
                    tabViewManager.callLogTab?.setPluralText(R.plurals.missed_call_count, missedCount)
                }
            }

            else -> (adapter as CallLogListImpl).loadCallLogs(tokenOrIndex, arg1)
        }
    }
}
