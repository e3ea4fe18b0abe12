/*
 * Builds flows whose collect behaviour is chosen by kind. A flow can emit a single payload, run a
 * block against a scoped collector, run a supervised block or a multi-flow block in a scope tied
 * to the caller's continuation, or forward another flow through a TaggedCollector. The payload's
 * type must match the kind, since each branch casts it.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import app.collectors.TaggedCollector
import app.coroutine.CoroutineUtils
import app.flow.internal.MultiFlowBlock
import app.flow.internal.ScopedCollector
import app.flow.internal.SupervisedScope
import app.flow.internal.WrappedCollector
import app.lambdas.TaggedFunction
import app.lambdas.suspending.TaggedSuspendFunction
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class WrappedFlow(
    val kind: Int,
    val payload: Any?
) : Flow {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: AnimationConfig) {
        when (kind) {
            0 -> {
                collector.emit(payload)
            }
            1 -> {
                val scoped = ScopedCollector(collector, coroutineContext)
                // The finally calls releaseIntercepted on the scoped collector even when the block
                // throws.
                try {
                    (payload as suspend (ScopedCollector) -> Unit)(scoped)
                } finally {
                    scoped.releaseIntercepted()
                }
            }
            2 -> {
                val supervised = SupervisedScope(payload as suspend (Any?, Any?) -> Unit, collector, null)
                // Runs the block in a scope bound directly to the caller's continuation.
                suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                    val runner = WrappedCollector(cont, cont.context)
                    // runScoped's return value becomes the result of
                    // suspendCoroutineUninterceptedOrReturn. A suspended marker suspends collect
                    // until the continuation is resumed, and any other value returns at once.
                    CoroutineUtils.runScoped(runner, runner, supervised)
                }
            }
            3 -> {
                // Kind 3 expects the payload to be an array of flows. That array is shared by the
                // factory and the block.
                val flows = payload as Array<Flow>
                val factory = TaggedFunction(22, flows)
                val transform = TaggedSuspendFunction(3, null)
                val supervised = MultiFlowBlock(flows, factory, transform, collector, null)
                suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                    val runner = WrappedCollector(cont, cont.context)
                    CoroutineUtils.runScoped(runner, runner, supervised)
                }
            }
            else -> {
                val forwarding = TaggedCollector(collector, 1)
                (payload as Flow).collect(forwarding)
            }
        }
    }
}
