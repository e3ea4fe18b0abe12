package detailui

import java.util.function.Predicate

/**
 * A Kotlin test [target] handed to java.util.stream as a Predicate. R8 merged the adapters of
 * several call sites into this class; [kind] names the call site and every kind tests the same way.
 */
class PredicateAdapter(val kind: Int, val target: Any?) : Predicate<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun test(value: Any?): Boolean = (target as (Any?) -> Boolean).invoke(value)
}
