package app.dialer.dispatch

import io.reactivex.rxjava3.functions.Consumer

/**
 * A stream callback that hands each value to the function it wraps. kind tells which caller built
 * it (0 registers a broadcast receiver on subscribe, 1 forwards a stream error, 2 registers a
 * settings observer on subscribe, the others deliver results and errors of list loads); every kind
 * calls its function the same way, so the function decides what the value means.
 */
class DispatchConsumer(val kind: Int, val target: Any?) : Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
