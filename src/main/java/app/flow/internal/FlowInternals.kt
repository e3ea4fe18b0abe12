package app.flow.internal

import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * What the app's own flow operators in app.flow (DistinctFlow, OperatorCollector, FoldStateCollector,
 * ResultCollectLambda, DistinctSuspendLambda) share: two markers that are never a real value (null is
 * one), and the hand-over of one value into the collector's own context.
 */
object FlowInternals {
    private class Marker(private val name: String) {
        override fun toString(): String = name
    }

    /** Nothing has been collected yet (distinct-until-changed passes the first value; a fold has no state). */
    @JvmField
    val NoValue: Any = Marker("NoValue")

    /** The upstream has finished; the holder keeps no value any more. */
    @JvmField
    val Done: Any = Marker("Done")

    /**
     * Emits [value] through [block] (a `suspend (Any?) -> Any?`, the downstream collector's emit) in
     * [context], the collector's own context, and returns what the block returns. The thread-context
     * elements of [context] are installed by withContext itself, so [countOrElement] (the operators'
     * precomputed count of them) needs no separate use here.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    suspend fun acquire(context: CoroutineContext, value: Any?, countOrElement: Any?, block: Any): Any? {
        val emit = block as suspend (Any?) -> Any?
        return withContext(context) { emit(value) }
    }
}
