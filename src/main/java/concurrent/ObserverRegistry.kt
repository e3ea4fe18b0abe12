package concurrent

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Static helper the callers reach under concurrent.ObserverRegistry: runs a lookup on a background
 * thread and hands back its Future; the caller blocks on get() for the result.
 */
object ObserverRegistry {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun <T> submit(task: Callable<T>): Future<T> = executor.submit(task)
}
