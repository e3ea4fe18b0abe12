@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.channels.ChannelResult.Closed as ReceiveClosed
import kotlinx.coroutines.channels.ChannelResult.Failed as ReceiveFailure
import app.flow.internal.FlowInternals
import kotlin.jvm.internal.Ref

// kotlinx.coroutines' ChannelResult (its internal holder, Failed and Closed) is what this lambda
// receives.
private typealias ReceiveResult = kotlinx.coroutines.channels.ChannelResult<Any?>

/**
 * Stores successfully received values; on failure rethrows the cause if any,
 * otherwise emits the held value once and marks it done.
 */
class ResultCollectLambda(
    val downstream: kotlinx.coroutines.flow.FlowCollector<Any?>,
    val lastValue: Ref.ObjectRef<Any?>
) : suspend (ReceiveResult) -> Unit {

    override suspend fun invoke(result: ReceiveResult) {
        val raw = result.holder
        val isFailure = raw is ReceiveFailure
        if (!isFailure) {
            lastValue.element = raw
        }
        if (isFailure) {
            val failure = (raw as? ReceiveClosed)?.cause
            if (failure != null) {
                throw failure
            }
            val hold = lastValue.element
            // A null hold skips the emit; the NoValue marker is sent as null.
            if (hold != null) {
                val resolved = if (hold !== FlowInternals.NoValue) hold else null
                downstream.emit(resolved)
            }
            // Marks the holder as Done after a failure without a cause, whether or not a value was
            // emitted.
            lastValue.element = FlowInternals.Done
        }
    }
}
