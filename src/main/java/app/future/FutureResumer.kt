/*
 * Moves the outcome of a Guava ListenableFuture into a suspended coroutine. Each instance is meant
 * to run after the future is done. It then resumes the continuation with the value or a failure,
 * or cancels it. The three kinds differ in how they read the result: a single get, a get loop that
 * retries after interrupts, or Guava's Uninterruptibles.
 */
package app.future

import android.util.Log

import java.util.concurrent.ExecutionException

import kotlinx.coroutines.CancellableContinuation

import com.google.common.util.concurrent.ListenableFuture

import com.google.common.util.concurrent.Uninterruptibles

/**
 * Completes [continuation] from [future] once the future is done; [kind] selects how the result is read.
 */
class FutureResumer(
    val future: ListenableFuture<Any?>,
    val continuation: CancellableContinuation<Any?>,
    val kind: Int,
) : Runnable {
    /**
     * Builds kind 0, the logging variant.
     */
    constructor(continuation: CancellableContinuation<Any?>, future: ListenableFuture<Any?>) : this(future, continuation, 0)

    override fun run() {
        when (kind) {
            0 -> {
                val future = this.future
                val continuation = this.continuation
                // A continuation that is already cancelled is left untouched, and the future is
                // not read.
                if (continuation.isCancelled) {
                    Log.w("GWT:ListenableFutureUtils", "$logPrefix Coroutine cancelled while waiting for future completion")
                    return
                }
                try {
                    if (future.isCancelled) {
                        Log.w("GWT:ListenableFutureUtils", "$logPrefix ListenableFuture was cancelled externally")
                        continuation.cancel(null)
                    } else {
                        continuation.resumeWith(Result.success(future.get()))
                    }
                } catch (e: Throwable) {
                    // Unlike the other kinds, a failed future resumes with the ExecutionException
                    // itself, not its cause.
                    continuation.resumeWith(Result.failure(e))
                }
            }
            1 -> {
                val future = this.future
                if (future.isCancelled) {
                    this.continuation.cancel(null)
                    return
                }
                // An interrupt during get sets this flag and the loop calls get again. Every exit
                // path interrupts the thread again, so callers still see the interrupt.
                var isInterrupted = false
                // Waits for the future without giving up on interruption; the interrupt flag is restored afterwards.
                while (true) {
                    try {
                        val rawResult = future.get()
                        if (isInterrupted) {
                            Thread.currentThread().interrupt()
                        }
                        this.continuation.resumeWith(Result.success(rawResult))
                        return
                    } catch (e: InterruptedException) {
                        isInterrupted = true
                    } catch (e: ExecutionException) {
                        if (isInterrupted) {
                            Thread.currentThread().interrupt()
                        }
                        // The failure passed on is the future's own exception, unwrapped from
                        // ExecutionException.
                        val cause = e.cause!!
                        this.continuation.resumeWith(Result.failure(cause))
                        return
                    } catch (th: Throwable) {
                        if (isInterrupted) {
                            Thread.currentThread().interrupt()
                        }
                        throw th
                    }
                }
            }
            else -> {
                // getUninterruptibly keeps waiting through interrupts and restores the interrupt
                // flag itself. Exceptions other than ExecutionException escape from run.
                val future = this.future
                if (future.isCancelled) {
                    this.continuation.cancel(null)
                    return
                }
                try {
                    this.continuation.resumeWith(Result.success(Uninterruptibles.getUninterruptibly(future)))
                } catch (e: ExecutionException) {
                    this.continuation.resumeWith(Result.failure(e.cause!!))
                }
            }
        }
    }
}
