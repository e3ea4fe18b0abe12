/*
 * Adapts one lambda to RxJava's Consumer, Predicate and Function interfaces, and each method
 * passes its argument straight to that lambda.
 */
package app.dialpad

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

class CallbackAdapter(
    val kind: Int,
    val function: (Any?) -> Any?
) : Consumer<Any>, Predicate<Any>, Function<Any, Any> {

    override fun accept(value: Any) {
        when (kind) {
            // Kinds 9 to 19 are constructed by nothing here: moved to CallbackAdapterLegacyKinds.kt.
            else -> function(value)
        }
    }

    /**
     * The !! throws when the lambda returns null.
     */
    override fun apply(input: Any): Any = function(input)!!

    override fun test(input: Any): Boolean = function(input) as Boolean
}
