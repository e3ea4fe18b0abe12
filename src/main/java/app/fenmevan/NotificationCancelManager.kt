package app.fenmevan

import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the pending jobs that cancel missed call notifications (marking calls as old, deleting
 * all). While any is pending the state is ONGOING, and new missed call notifications are not
 * posted.
 */
object NotificationCancelManager {

    @JvmField
    val counter: Lazy<Any?> = lazy(CounterFactory.INSTANCE)

    private val count: AtomicInteger
        get() = counter.value as AtomicInteger

    @JvmStatic
    val state: NotificationState
        get() = if (count.get() > 0) NotificationState.ONGOING else NotificationState.IDLE

    @JvmStatic
    fun currentCount(): Int = count.get()

    /** A cancel job starts. */
    @JvmStatic
    fun acquire() {
        count.incrementAndGet()
    }

    /** A cancel job ends; the count never drops below zero. */
    @JvmStatic
    fun release() {
        count.updateAndGet { if (it > 0) it - 1 else 0 }
    }

    /** Every cancel job has ended. */
    @JvmStatic
    fun cancelAll() {
        count.set(0)
    }
}
