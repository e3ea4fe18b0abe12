package streams

import java.util.function.Consumer

/**
 * A Kotlin callback [target] handed to java.util.stream as a Consumer. R8 merged the adapters of
 * several call sites into this class; [kind] names the call site and every kind passes the value on.
 */
class ConsumerAdapter(val kind: Int, val target: Any?) : Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
