/*
 * Adapts one Kotlin function to RxJava's Consumer and Function interfaces; accept drops the
 * function's result, while apply casts the result to the type selected by kind.
 */
package model.service

import app.calldata.BaseCallLog
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe

/**
 * Hands values to a Kotlin function, either as a consumer or as a mapper; [kind] selects the branch.
 */
class CallbackAdapter(
    val kind: Int,
    function: Any?
) : Function<Any, Any>, Consumer<Any> {
    /**
     * The cast only checks for a one-argument function: a non-function argument fails at
     * construction, and wrong argument types fail only on the first call.
     */
    @Suppress("UNCHECKED_CAST")
    val function: (Any?) -> Any? = function as (Any?) -> Any?

    override fun accept(value: Any) {
        // Every kind calls the function with the value unchanged.
        when (kind) {
        1 -> function(value)

        2 -> function(value)

        3 -> function(value)

        8 -> function(value)

        9 -> function(value)

        10 -> function(value)

        11 -> function(value)

        12 -> function(value)

        13 -> function(value)

        14 -> function(value)

        16 -> function(value)

        17 -> function(value)

        18 -> function(value)

        19 -> function(value)

        20 -> function(value)

        21 -> function(value)

        22 -> function(value)

        23 -> function(value)

        24 -> function(value)

        25 -> function(value)

        26 -> function(value)

        27 -> function(value)

        28 -> function(value)

        else -> function(value)
    }
    }

    override fun apply(value: Any): Any {
        // A result of another type throws ClassCastException; for example, a kind 7 function
        // returning a Maybe fails, and kinds other than 0 and 4 to 7 need a BaseCallLog.
        return when (kind) {
            0 -> function(value) as Completable

            4 -> function(value) as Maybe<*>

            5 -> function(value) as SocialUpdateEvent

            6 -> function(value) as Completable

            7 -> function(value) as Completable

            else -> function(value) as BaseCallLog
        }
    }
}
