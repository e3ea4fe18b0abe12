/*
 * Awaits the future held by a FutureHolder from a coroutine. It returns the future's value and
 * rethrows cancellation; any other failure is logged and the result is null.
 */
package app.future

import android.util.Log

import com.google.android.gms.common.internal.s_2

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

import kotlinx.coroutines.suspendCancellableCoroutine

import resolvable.FutureHolder

// FutureAwaiter's await(FutureHolder) and the executor it alone uses: nothing calls await, and FutureHolder
// and the executor s_2 exist nowhere; moved here unchanged; this file stays out of the build.

val lock = s_2(1)

suspend fun await(holder: FutureHolder): Any? {
    val future = holder.future
    return try {
        val isDone = future.isDone
        // A finished future is read at once without suspending. Otherwise the coroutine suspends
        // until the FutureResumer listener, added with lock, runs.
        if (isDone) {
            future.get()
        } else {
            suspendCancellableCoroutine<Any?> { continuation ->
                future.addListener(FutureResumer(continuation, holder), lock)
            }
        }
    } catch (e: CancellationException) {
        Log.d("GWT:ListenableFutureUtils", "$logPrefix Cancelled while awaiting future")
        throw e
    } catch (executionException: ExecutionException) {
        try {
            // Rethrowing the cause lets a cancellation wrapped in an ExecutionException still
            // propagate. With no cause, the ExecutionException itself is rethrown, logged and
            // turned into null.
            throw (executionException.cause ?: executionException)
        } catch (cancellation: CancellationException) {
            Log.d("GWT:ListenableFutureUtils", "$logPrefix Cancelled while awaiting future")
            throw cancellation
        } catch (failure: Throwable) {
            Log.e("GWT:ListenableFutureUtils", "$logPrefix Future failed, returning null", failure)
            null
        }
    } catch (failure: Throwable) {
        Log.e("GWT:ListenableFutureUtils", "$logPrefix Future failed, returning null", failure)
        null
    }
}
