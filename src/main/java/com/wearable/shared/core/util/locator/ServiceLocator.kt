package com.wearable.shared.core.util.locator

import io.reactivex.rxjava3.core.Scheduler

/** The shared services the missed-call and call log screens look up. */
object ServiceLocator {
    /** The schedulers the log screens load on and show on. */
    @JvmStatic
    fun provide(): com.samsung.android.dialer.calllog.presenter.SchedulerProvider =
        com.samsung.android.dialer.calllog.presenter.SchedulerProvider.getInstance()

    /** The scheduler UI work (placing a call, showing results) runs on: the app's main thread. */
    object SchedulerProvider {
        @JvmStatic
        fun get(): Scheduler = app.dispatch.Schedulers.mainThread()
    }
}
