package app.calls.ui3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dialer.DispatchingCallback
import callhistory.CallHistoryPresenter
import app.Logger2
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import observer.CallbackObserver
import app.dispatch.Schedulers
import io.reactivex.rxjava3.core.Completable
import app.contacts.datasource.TaskRunnable
import threads.SchedulerPool
import app.tracking.TaggedHandler

class GalsaLioReceiver(
    private val schedulerProvider: Schedulers,
    val callHistory: TaggedHandler
) : BroadcastReceiver() {
    val disposables = CompositeDisposable()

    override fun onReceive(context: Context, intent: Intent) {
        Logger2.logInfo("GalsaLioReceiver", "onReceive resultCode : $resultCode")
        // resultCode 0 schedules a delayed task, and -1 may delete call history. Any other code is
        // only logged.
        when (resultCode) {
            0 -> {
                // Clearing first drops a timer still pending from an earlier broadcast, so bursts
                // inside one second trigger a single run.
                disposables.clear()
                val delayed = Completable.timer(1L, TimeUnit.SECONDS, SchedulerPool.background)
                    .observeOn(schedulerProvider.overrideScheduler)
                val observer = CallbackObserver(
                    DispatchingCallback(14),
                    0,
                    TaskRunnable(24, this)
                )
                delayed.subscribe(observer)
                // Tracked so that the next clear() can cancel this subscription before it fires.
                disposables.add(observer)
            }

            -1 -> {
                // Deletion happens only when the sender asks for it. A missing extra reads as
                // false.
                if (intent.getBooleanExtra("EXTRA_DELETE_CALL_HISTORY", false)) {
                    (callHistory.target as CallHistoryPresenter).deleteSelectedItems(true)
                }
            }
        }
    }
}

/**
 * The scheduler results are delivered on: the main thread (the report task shows a toast), or the
 * test hook when one is set, as mainThread() decides.
 */
private val Schedulers.overrideScheduler: io.reactivex.rxjava3.core.Scheduler
    get() = Schedulers.mainThread()

/**
 * The call-history presenter the receiver works for: callhistory.CallHistoryPresenter hands it over
 * as the target of a kind 18 TaggedHandler (TaskRunnable kind 24 reads it to show the report toast).
 */
val TaggedHandler.presenter: Any?
    get() = target
