package threads

import io.reactivex.rxjava3.core.Scheduler

/**
 * The shared schedulers under the names timer and delay callers use: background work (timers,
 * debounces) runs on the computation scheduler, through app.dispatch.Schedulers so a test hook
 * applies.
 */
object SchedulerPool {
    @JvmStatic
    val background: Scheduler
        get() = app.dispatch.Schedulers.background()

    /** The scheduler delays and timers (e.g. the dialpad's 400 ms search delay) wait on: the background one. */
    @JvmStatic
    val timerScheduler: Scheduler
        get() = background
}
