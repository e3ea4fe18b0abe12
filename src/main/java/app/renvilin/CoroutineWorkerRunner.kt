/*
 * Runs the worker's doWork and completes its future with the result or with whatever it throws.
 */
package app.renvilin

import androidx.work.CoroutineWorker

class CoroutineWorkerRunner(
    private val worker: CoroutineWorker
) {

    suspend fun runWork() {
        try {
            val result = worker.doWork()
            worker.future.set(result)
        } catch (th: Throwable) {
            worker.future.setException(th)
        }
    }
}
