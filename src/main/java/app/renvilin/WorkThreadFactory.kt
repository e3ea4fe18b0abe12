package app.renvilin

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * The flag picks the thread name prefix.
 */
class WorkThreadFactory(val useWmPrefix: Boolean) : ThreadFactory {

    /**
     * Shared by all threads this factory makes, so the first is "WM.task-1" or "androidx.work-1",
     * then 2, and so on, with distinct numbers even under concurrent calls.
     */
    val threadCounter: AtomicInteger

    override fun newThread(runnable: Runnable): Thread {
        val prefix = if (useWmPrefix) "WM.task-" else "androidx.work-"
        return Thread(runnable, prefix + threadCounter.incrementAndGet())
    }

    init {
        threadCounter = AtomicInteger(0)
    }
}
