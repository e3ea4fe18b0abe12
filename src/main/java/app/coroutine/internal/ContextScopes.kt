@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.threadContextElements

/**
 * What the app's flow operators (app.flow.OperatorCollector) precompute for a collector's context:
 * kotlinx.coroutines' count of the thread-context elements in it (its internal
 * threadContextElements), handed on to FlowInternals.acquire as countOrElement.
 */
object ContextScopes {
    @JvmStatic
    fun createScope(context: CoroutineContext): Any = threadContextElements(context)
}
