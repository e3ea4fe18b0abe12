/*
 * Holds one shared suspend function that emits a value into a collector.
 */
package app.widget.flow

import kotlinx.coroutines.flow.FlowCollector

object EmitFunctionHolder {
    val emitFunction: suspend (FlowCollector<Any?>, Any?) -> Unit = EmitFunctionReference()
}
