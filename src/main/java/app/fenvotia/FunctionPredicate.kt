package app.fenvotia

import java.util.function.Predicate
import kotlin.jvm.internal.Lambda

// Every index delegates to the same wrapped function.
class FunctionPredicate(lambda: Lambda<*>, val index: Int) : Predicate<Any?> {
    /**
     * Throws ClassCastException here unless the lambda is a one-argument function; its argument
     * and result types go unchecked.
     */
    val function: Function1<Any?, Boolean> = lambda as Function1<Any?, Boolean>

    override fun test(any: Any?): Boolean {
        return function(any)
    }
}
