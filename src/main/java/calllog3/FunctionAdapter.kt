package calllog3

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

/**
 * One adapter turns a Kotlin function object into the RxJava callback the call site needs:
 * map steps read it as a Function, onSuccess/onError/doOnError steps as a Consumer, filter steps
 * as a Predicate. Callers build it either as (kind, target) or (target, kind); kind names the call
 * site it was made for and is kept for logging. The target is the lambda class the caller passes
 * (a Function1, or a Function2 for zip steps); a target of any other type fails on first use.
 */
class FunctionAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Function<Any, Any>, Consumer<Any>, Predicate<Any>, BiFunction<Any, Any, Any> {

    constructor(target: Any?, kind: Int) : this(kind, target)

    @Suppress("UNCHECKED_CAST")
    private fun call(value: Any?): Any? = (target as Function1<Any?, Any?>).invoke(value)

    /** Map step: the target's result, passed on down the stream (RxJava allows no null here). */
    override fun apply(value: Any): Any = call(value) as Any

    /** Success, error and side-effect steps: the target runs and its result is dropped. */
    override fun accept(value: Any) {
        call(value)
    }

    /** Filter step: the target answers whether the value goes on. */
    override fun test(value: Any): Boolean = call(value) as Boolean

    /** Zip step: a two-argument target gets both values. */
    @Suppress("UNCHECKED_CAST")
    override fun apply(first: Any, second: Any): Any =
        (target as Function2<Any?, Any?, Any?>).invoke(first, second) as Any

    override fun toString(): String = "FunctionAdapter(kind=$kind, target=$target)"
}
