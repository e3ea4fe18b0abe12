package app.flow.internal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The untyped collector the app's own flow operators in app.flow (DistinctFlow, OperatorCollector)
 * pass values to. Their files import it under the name they use.
 */
typealias AnyFlowCollector = FlowCollector<Any?>

/** The untyped flow those operators read from and are. */
typealias AnyFlow = Flow<Any?>

/** distinctUntilChanged's default key: the value itself. */
val DefaultKeySelector: (Any?) -> Any? = { it }

/** distinctUntilChanged's default comparison of two keys: plain equality. */
val DefaultEquivalence: (Any?, Any?) -> Boolean = { old, new -> old == new }

/**
 * The emit step that OperatorCollector (kind 2) hands to FlowInternals.acquire: it passes one value
 * to the downstream collector. [completion] is the continuation a compiler-made lambda would be
 * created with; this one keeps none (it is always null).
 */
class EmitThunk(
    @JvmField val downstream: AnyFlowCollector,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        downstream.emit(value)
        return Unit
    }
}
