/*
 * Filters an upstream flow so that a value whose key matches the previous value's key is dropped.
 * Each upstream value goes to an OperatorCollector that keeps the last key in a shared ref.
 */
package app.flow

import app.flow.internal.AnyFlow
import app.flow.internal.FlowInternals
import app.flow.internal.AnyFlowCollector
import app.flow.internal.DefaultEquivalence
import app.flow.internal.DefaultKeySelector
import kotlin.jvm.internal.Ref

class DistinctFlow(
    val upstream: AnyFlow
) : AnyFlow {

    val keySelector: (Any?) -> Any? = DefaultKeySelector
    val areEquivalent: (Any?, Any?) -> Boolean = DefaultEquivalence

    override suspend fun collect(collector: AnyFlowCollector) {
        val ref = Ref.ObjectRef<Any?>()
        // Each collect gets a fresh NoValue marker, so the first value of every collection always
        // passes.
        ref.element = FlowInternals.NoValue
        val wrapper = OperatorCollector(this, ref, collector)
        upstream.collect(wrapper)
    }
}
