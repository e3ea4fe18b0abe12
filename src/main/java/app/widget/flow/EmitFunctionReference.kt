/*
 * A suspend function object that passes its second argument to the collector's emit.
 */
package app.widget.flow

import kotlinx.coroutines.flow.FlowCollector

class EmitFunctionReference : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(p0: FlowCollector<Any?>, p1: Any?) {
        p0.emit(p1)
    }
}
