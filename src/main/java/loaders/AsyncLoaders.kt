package loaders

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs a loader (a disk read such as opening a preferences file) on a background thread and hands
 * back its Future. Threads are made as needed and reused, so a load started from a loader thread
 * never waits for itself.
 */
object AsyncLoaders {
    private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "AsyncLoaders").apply { isDaemon = true }
    }

    @JvmStatic
    fun <T> load(loader: Callable<T>): Future<T> = executor.submit(loader)
}
