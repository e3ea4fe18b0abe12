/*
 * One collector class implements three flow operators, and the constructor used fixes which one.
 * source, context and next hold different objects for each kind and are cast back in emit, so they
 * must match the constructor that set kind.
 */
package app.flow

import app.coroutine.internal.ContextScopes
import app.flow.internal.FlowInternals
import app.flow.internal.EmitThunk as SwitchThunk
import app.flow.internal.AnyFlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class OperatorCollector : AnyFlowCollector {

    /**
     * Selects the emit branch: 0 forwards distinct keys, 1 drops values while the predicate holds,
     * and 2 emits through the given context.
     */
    val kind: Int
    val source: Any
    val context: Any?
    val next: Any

    // Forwards only values whose key differs from the previously seen key.
    constructor(source: DistinctFlow, context: Ref.ObjectRef<Any?>, next: AnyFlowCollector) {
        kind = 0
        this.source = source
        this.context = context
        this.next = next
    }

    // Skips values until the predicate first returns false, then forwards everything.
    constructor(source: Ref.BooleanRef, next: AnyFlowCollector, context: suspend (Any?) -> Boolean) {
        kind = 1
        this.source = source
        this.next = next
        this.context = context
    }

    // Forwards values downstream inside the given coroutine context.
    constructor(next: AnyFlowCollector, context: CoroutineContext) {
        kind = 2
        source = context
        this.context = ContextScopes.createScope(context)
        this.next = SwitchThunk(next, null)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val d = source as DistinctFlow
                val ref = context as Ref.ObjectRef<Any?>
                // The stored key is compared, not the value. For keys 1, 1, 2, the first and third
                // values are forwarded and the second is dropped.
                val key = d.keySelector(value)
                val previous = ref.element
                if (previous === FlowInternals.NoValue || !d.areEquivalent(previous, key)) {
                    ref.element = key
                    (next as AnyFlowCollector).emit(value)
                }
            }
            1 -> {
                val ref = source as Ref.BooleanRef
                // Once the predicate has returned false the flag stays set, so later values skip
                // the predicate entirely.
                if (ref.element) {
                    (next as AnyFlowCollector).emit(value)
                    return
                }
                val predicate = context as suspend (Any?) -> Boolean
                if (!predicate(value)) {
                    ref.element = true
                    (next as AnyFlowCollector).emit(value)
                }
            }
            else -> {
                // Hands the value to FlowInternals with the original context, the scope made from
                // it at construction and the thunk wrapping the downstream collector.
                FlowInternals.acquire(source as CoroutineContext, value, context, next as SwitchThunk)
            }
        }
    }
}
