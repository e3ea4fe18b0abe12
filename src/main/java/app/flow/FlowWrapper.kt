/*
 * Wraps an upstream Flow and chooses by kind how it is collected. Kind 0 passes any caught failure
 * to an error action, kind 1 forwards through a CallStateListener, and other kinds forward through
 * a LayoutChangeListener.
 */
package app.flow

import kotlin.jvm.internal.Ref

class FlowWrapper private constructor(
    private val kind: Int,
    private val upstream: Flow,
    private val collector: Any
) : Flow {

    constructor(
        upstream: Flow,
        collector: suspend (SharedFlow, Throwable) -> Unit,
    ) : this(0, upstream, collector)

    /**
     * This constructor lets the caller pick the kind; the lambda is cast back to its function type
     * only inside collect.
     */
    constructor(
        upstream: Flow,
        collector: suspend (Any?) -> Any?,
        kind: Int,
    ) : this(kind, upstream, collector)

    override suspend fun collect(collector: SharedFlow) {
        when (kind) {
            0 -> {
                // A failure caught while collecting upstream is handed to the error action.
                val it =
                    IconResource.collectCatching(upstream, collector) ?: return
                (this.collector as suspend (SharedFlow, Throwable) -> Unit)(collector, it)
            }
            1 -> {
                // A new BooleanRef, starting false, is made on each collect call, so each
                // collection gets its own flag.
                val orientation = Ref.BooleanRef()
                upstream.collect(
                    CallStateListener(orientation, collector, this@FlowWrapper.collector
                        as suspend (Any?) -> Any?)
                )
            }
            else -> {
                upstream.collect(
                    LayoutChangeListener(collector, this@FlowWrapper.collector
                        as suspend (Any?) -> Any?)
                )
            }
        }
    }
}
