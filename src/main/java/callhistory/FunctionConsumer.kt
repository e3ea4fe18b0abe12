package callhistory

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher

class FunctionConsumer(
    val kind: Int,
    o: Any,
) : Consumer<Any>,
    Function<Any, Any> {
    val function: (Any?) -> Any?

    init {
        // The cast checks only that o is a one-argument function, not its types.
        this.function = o as (Any?) -> Any?
    }

    override fun accept(p0: Any) {
        this.function.invoke(p0)
    }

    override fun apply(p0: Any): Any {
        // kind picks the result type, and any other type throws. RxJava takes no null result
        // from a mapper, so a null throws here too.
        when (this.kind) {
            12, 13, 14, 15 -> {
                return function.invoke(p0) as List<*>
            }
            16 -> {
                return function.invoke(p0) as Iterable<*>
            }
            else ->
                return function.invoke(p0) as Publisher<*>
        }
    }
}
