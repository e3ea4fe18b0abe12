/*
 * Creates a new single-thread executor on each invoke; every call returns a separate executor, and
 * that executor belongs to the caller.
 */
package app.places2

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Lambda

object SingleThreadExecutorSupplier : Lambda<ExecutorService>(0), Function0<ExecutorService> {
    override fun invoke(): ExecutorService =
        Executors.newSingleThreadExecutor()
}
